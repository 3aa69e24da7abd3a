/*
 * Volley success callback for login that forwards the JSON reply to
 * TormerenLogin.handleLoginResponse, which decodes it into handler messages.
 */
package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    final TormerenLogin login;

    LoginResponseListener(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.login.handleLoginResponse(response);
    }
}
