/*
 * Routes button clicks on the login screen. Find-password opens TormerenRegister with type 2 and
 * the typed account, register opens it with type 0, and both close this screen. The login button
 * copies both fields into the shared account and password fields and starts a login.
 */
package com.tormeren.login;

import android.content.Intent;
import android.view.View;

import com.tormeren.login.util.ViewUtil;

class LoginClickListener implements View.OnClickListener {
    final TormerenLogin login;

    LoginClickListener(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            ViewUtil.setPressedState(view, true);
        }
        // Identity comparison works because initViews registers this one listener on all three
        // buttons.
        if (view == this.login.findPasswordButton) {
            this.login.account = this.login.accountInput.getText().toString();
            Intent i = new Intent(this.login, TormerenRegister.class);
            // Type 2 makes TormerenRegister use the change-password URLs and title, and the mobile
            // extra prefills its account field.
            i.putExtra("type", 2);
            i.putExtra("mobile", this.login.account);
            this.login.startActivity(i);
            this.login.finish();
        } else if (view == this.login.registerButton) {
            Intent i2 = new Intent(this.login, TormerenRegister.class);
            i2.putExtra("type", 0);
            this.login.startActivity(i2);
            this.login.finish();
        } else if (view == this.login.loginButton) {
            // The fields are stored before the call because LoginHandler later saves and returns
            // exactly these values on success.
            this.login.account = this.login.accountInput.getText().toString();
            this.login.password = this.login.passwordInput.getText().toString();
            this.login.startLogin(this.login.account, this.login.password);
        }
    }
}
