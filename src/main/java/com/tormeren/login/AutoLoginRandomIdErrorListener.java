/*
 * Volley error listener for the random-id request that has the auto-login screen show its network
 * error.
 */
package com.tormeren.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AutoLoginRandomIdErrorListener implements Response.ErrorListener {
    final TormerenAutoLogin autoLogin;

    AutoLoginRandomIdErrorListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.autoLogin.showNetworkError();
    }
}
