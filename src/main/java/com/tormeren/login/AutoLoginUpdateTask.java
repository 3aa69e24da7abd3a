package com.tormeren.login;

import java.util.TimerTask;

/**
 * The countdown before the saved account logs in: ticks every second on the timer thread and tells
 * the screen's handler (1 when it is over).
 */
class AutoLoginUpdateTask extends TimerTask {
    final TormerenAutoLogin autoLogin;

    AutoLoginUpdateTask(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void run() {
        this.autoLogin.retryCount--;
        if (this.autoLogin.retryCount <= 0) {
            this.autoLogin.cancelUpdateTimer();
            this.autoLogin.uiHandler.sendEmptyMessage(1);
        } else {
            this.autoLogin.uiHandler.sendEmptyMessage(0);
        }
    }
}
