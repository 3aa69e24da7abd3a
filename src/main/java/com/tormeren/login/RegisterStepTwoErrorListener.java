/*
 * Volley error callback for the second registration step; any failure calls showStepTwoError,
 * which posts the same message 400 that a network error posts.
 */
package com.tormeren.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterStepTwoErrorListener implements Response.ErrorListener {
    final TormerenRegister register;

    RegisterStepTwoErrorListener(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.register.showStepTwoError();
    }
}
