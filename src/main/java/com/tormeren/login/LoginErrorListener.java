/*
 * Volley error callback for login requests; every failure is reported through
 * TormerenLogin.showServerError, which posts message 500.
 */
package com.tormeren.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final TormerenLogin login;

    LoginErrorListener(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.login.showServerError();
    }
}
