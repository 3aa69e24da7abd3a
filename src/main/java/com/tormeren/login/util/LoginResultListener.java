/*
 * Joins a Volley reply to LoginManager.handleLoginResult together with the caller's handler.
 */
package com.tormeren.login.util;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class LoginResultListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    final LoginManager manager;
    final Handler handler;

    LoginResultListener(LoginManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.manager.handleLoginResult(response, this.handler);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is passed on as a null response, giving code 3 and leaving the stored uid
        // unchanged.
        this.manager.handleLoginResult(null, this.handler);
    }
}
