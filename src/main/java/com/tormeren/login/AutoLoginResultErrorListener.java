/*
 * Volley error callback for the auto-login request; any failure, whatever its cause, becomes
 * showServerError, which posts message 500 to the screen's message handler.
 */
package com.tormeren.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AutoLoginResultErrorListener implements Response.ErrorListener {
    final TormerenAutoLogin autoLogin;

    AutoLoginResultErrorListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.autoLogin.showServerError();
    }
}
