/*
 * Volley success callback for the auto-login request that passes the JSON reply unchanged to
 * TormerenAutoLogin.handleLoginResponse, which maps its err and action fields to messages.
 */
package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class AutoLoginResultListener implements Response.Listener<JSONObject> {
    final TormerenAutoLogin autoLogin;

    AutoLoginResultListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.autoLogin.handleLoginResponse(response);
    }
}
