/*
 * Volley error callback for the first registration step, the code request; any failure calls
 * showNetworkError, which posts message 400 to the register screen's handler.
 */
package com.tormeren.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterStepOneErrorListener implements Response.ErrorListener {
    final TormerenRegister register;

    RegisterStepOneErrorListener(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.register.showNetworkError();
    }
}
