/*
 * Volley success callback for the first registration step that forwards the reply to
 * handleStepOneResponse, where err and action choose the message to post.
 */
package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class RegisterStepOneResponseListener implements Response.Listener<JSONObject> {
    final TormerenRegister register;

    RegisterStepOneResponseListener(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.register.handleStepOneResponse(response);
    }
}
