/*
 * Handler tied to the auto-login screen whose handleMessage ignores every message it gets.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class AutoLoginLoadingHandler extends Handler {
    final TormerenAutoLogin autoLogin;

    AutoLoginLoadingHandler(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
