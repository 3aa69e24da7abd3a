/*
 * Main-thread handler for AutoLoginCountdownTask's messages. Message 0 is a tick, 2 gets the same
 * handling, and 1 ends the countdown. Every message finishes with clampCountdown.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AutoLoginCountdownHandler extends Handler {
    final TormerenAutoLogin autoLogin;

    AutoLoginCountdownHandler(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 2:
                autoLogin.clampCountdown();
                break;
            case 1:
                autoLogin.autoLayout.setVisibility(View.GONE);
                autoLogin.changeAccountButton.setVisibility(View.GONE);
                // The countdown views are hidden before the saved username and password are used
                // to log in.
                autoLogin.startLogin(autoLogin.username, autoLogin.password);
                break;
        }
        autoLogin.clampCountdown();
    }
}
