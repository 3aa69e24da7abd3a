package com.tormeren.login;

import java.util.TimerTask;

/**
 * The countdown before the saved account logs in: ticks every second on the timer thread and tells
 * the screen's handler (1 when it is over).
 */
class AutoLoginCountdownTask extends TimerTask {
    /**
     * The screen whose countdown field, timer and handler this task uses.
     */
    final TormerenAutoLogin autoLogin;

    AutoLoginCountdownTask(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void run() {
        // Runs on the timer thread. For example, a countdown of 3 sends 0, then 0, then 1 on the
        // third tick.
        this.autoLogin.countdown--;
        if (this.autoLogin.countdown <= 0) {
            // The timer is cancelled before 1 is sent, so no further tick follows the final
            // message.
            this.autoLogin.cancelUpdateTimer();
            this.autoLogin.countdownHandler.sendEmptyMessage(1);
        } else {
            this.autoLogin.countdownHandler.sendEmptyMessage(0);
        }
    }
}
