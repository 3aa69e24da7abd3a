/*
 * Turns login result codes into toasts on the handler's thread. Every message first hides the
 * loading overlay. Code 0 saves the credentials, returns them to the caller through
 * setResultCode(0) and closes the screen. Codes 1 to 3 show an error and keep the screen open.
 */
package com.tormeren.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tormeren.login.util.LoginManager;

class LoginHandler extends Handler {
    final TormerenLogin login;

    LoginHandler(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        this.login.setLoadingVisible(false);
        switch (msg.what) {
            case 0:
                Toast.makeText(this.login, "登录成功", Toast.LENGTH_LONG).show();
                // Saves the values LoginClickListener stored before startLogin, so the typed
                // account and password are what get kept.
                LoginManager.getInstance().saveCredentials(this.login.account, this.login.password);
                this.login.setResultCode(0);
                this.login.finish();
                return;
            case 1:
                Toast.makeText(this.login, "帐号或密码为空，请填写完整再试！", Toast.LENGTH_LONG).show();
                return;
            case 2:
                Toast.makeText(this.login, "帐号或密码错误！", Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(this.login, "未知错误！", Toast.LENGTH_LONG).show();
                return;
            // Other codes, such as 100 or 500 posted by TormerenLogin, only hide the overlay.
            default:
                return;
        }
    }
}
