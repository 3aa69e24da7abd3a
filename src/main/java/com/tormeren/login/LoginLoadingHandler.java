/*
 * Handler tied to the login screen whose handleMessage ignores every message.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class LoginLoadingHandler extends Handler {
    final TormerenLogin login;

    LoginLoadingHandler(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
