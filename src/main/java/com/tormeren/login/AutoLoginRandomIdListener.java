/*
 * Volley listener that passes the random-id response as a JSONObject to the auto-login screen.
 */
package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class AutoLoginRandomIdListener implements Response.Listener<JSONObject> {
    final TormerenAutoLogin autoLogin;

    AutoLoginRandomIdListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.autoLogin.handleRandomIdResponse(response);
    }
}
