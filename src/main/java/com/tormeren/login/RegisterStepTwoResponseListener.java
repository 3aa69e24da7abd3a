/*
 * Volley success callback for the second registration step that forwards the reply to
 * handleStepTwoResponse, which maps it to a message by its action.
 */
package com.tormeren.login;

import com.android.volley.Response;

import org.json.JSONObject;

class RegisterStepTwoResponseListener implements Response.Listener<JSONObject> {
    final TormerenRegister register;

    RegisterStepTwoResponseListener(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.register.handleStepTwoResponse(response);
    }
}
