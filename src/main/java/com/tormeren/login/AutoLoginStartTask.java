/*
 * Runnable that calls startAutoLogin on the screen it holds, when posted.
 */
package com.tormeren.login;

class AutoLoginStartTask implements Runnable {
    final TormerenAutoLogin autoLogin;

    AutoLoginStartTask(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void run() {
        this.autoLogin.startAutoLogin();
    }
}
