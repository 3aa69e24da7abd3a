/*
 * Main-thread handler for the auto-login result code. It hides the loading view first, then
 * handles each code. Success saves the account and finishes, while 10 tries again with the same
 * credentials. Every other code shows a toast and falls through to goToLogin.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tormeren.login.util.LoginManager;

class AutoLoginMessageHandler extends Handler {
    final TormerenAutoLogin autoLogin;

    AutoLoginMessageHandler(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        this.autoLogin.setLoadingVisible(false);
        switch (msg.what) {
            case 0:
                Toast.makeText(this.autoLogin, "登录成功", Toast.LENGTH_LONG).show();
                // The credentials must be saved before the next call, because the no-argument
                // login reads the saved username and password.
                LoginManager.getInstance().saveCredentials(this.autoLogin.username, this.autoLogin.password);
                // the session (user id) of the account that just signed in
                LoginManager.getInstance().login();
                this.autoLogin.finish();
                return;
            case 10:
                // Returning skips goToLogin, so this retry keeps the user on the auto-login
                // screen.
                this.autoLogin.startLogin(this.autoLogin.username, this.autoLogin.password);
                return;
            case 2:
                Toast.makeText(this.autoLogin, "帐号或密码错误！", Toast.LENGTH_LONG).show();
                break;
            case 400:
                Toast.makeText(this.autoLogin, "网络错误，请检查网络！", Toast.LENGTH_LONG).show();
                break;
            case 500:
                Toast.makeText(this.autoLogin, "服务器错误！", Toast.LENGTH_LONG).show();
                break;
            default:
                // Any code not listed lands here and, like the errors above, still reaches
                // goToLogin.
                Toast.makeText(this.autoLogin, "未知错误！", Toast.LENGTH_LONG).show();
                break;
        }
        // auto login failed: the account is entered by hand
        this.autoLogin.goToLogin();
    }
}
