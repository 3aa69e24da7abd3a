package com.tormeren.login;

import android.os.Handler;
import android.os.Message;

class AutoLoginHandler extends Handler {
    final TormerenAutoLogin autoLogin;

    AutoLoginHandler(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 2:
                autoLogin.clampRetryCount();
                break;
            case 1:
                autoLogin.autoLayout.setVisibility(8);
                autoLogin.changeAccountButton.setVisibility(8);
                autoLogin.startLogin(autoLogin.username, autoLogin.password);
                break;
        }
        autoLogin.clampRetryCount();
    }
}
