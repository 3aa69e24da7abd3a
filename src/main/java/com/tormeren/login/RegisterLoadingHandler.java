/*
 * Handler tied to the register screen whose handleMessage ignores every message.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class RegisterLoadingHandler extends Handler {
    final TormerenRegister register;

    RegisterLoadingHandler(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
