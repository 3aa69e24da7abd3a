package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class AutoLoginStatusListener implements Response.Listener<JSONObject> {
    final TormerenAutoLogin autoLogin;

    AutoLoginStatusListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.autoLogin.handleStatusResponse(response);
    }
}
