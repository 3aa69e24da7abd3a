package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class LoginIdleHandler extends Handler {
    final TormerenLogin login;

    LoginIdleHandler(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
