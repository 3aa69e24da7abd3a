/*
 * Main-thread handler for the register screen's result codes, run after loading is hidden. Only 10
 * and 100 leave the screen; every other code shows a toast and stays.
 */
package com.tormeren.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tormeren.login.util.LoginManager;

class RegisterMessageHandler extends Handler {
    final TormerenRegister register;

    RegisterMessageHandler(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void handleMessage(Message msg) {
        this.register.setLoadingVisible(false);
        switch (msg.what) {
            // Codes 0 and 1 both mean the verification code was sent.
            case 0:
            case 1:
                Toast.makeText(this.register, "验证码已发送，请查收短信", Toast.LENGTH_LONG).show();
                return;
            case 10:
                Toast.makeText(this.register, "提交成功，请登录", Toast.LENGTH_LONG).show();
                // After registration the login screen opens and this screen closes.
                this.register.startActivity(new Intent(this.register, TormerenLogin.class));
                this.register.finish();
                return;
            case 100:
                Toast.makeText(this.register, "绑定成功", Toast.LENGTH_LONG).show();
                // A successful binding saves the mobile number as the username together with the
                // password.
                LoginManager.getInstance().saveCredentials(this.register.mobile, this.register.password);
                this.register.finish();
                return;
            case 400:
                Toast.makeText(this.register, "网络错误，请检查网络！", Toast.LENGTH_LONG).show();
                return;
            case 2:
                Toast.makeText(this.register, "验证码错误！", Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(this.register, "手机号已注册或不存在！", Toast.LENGTH_LONG).show();
                return;
            default:
                // Every code not listed above, including unknown ones, shows this toast.
                Toast.makeText(this.register, "手机号或密码为空，请填写完整再试！", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
