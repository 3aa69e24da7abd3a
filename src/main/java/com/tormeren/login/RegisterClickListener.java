/*
 * Handles clicks on the register screen. The get-code button sends the typed mobile number for a
 * code request. The register button copies mobile, password and code into TormerenRegister's
 * fields and submits them. If the password is empty it shows a toast instead.
 */
package com.tormeren.login;

import android.view.View;
import android.widget.Toast;

import com.tormeren.login.util.ViewUtil;

class RegisterClickListener implements View.OnClickListener {
    final TormerenRegister register;

    RegisterClickListener(TormerenRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            ViewUtil.setPressedState(view, true);
        }
        if (view == this.register.getCodeButton) {
            this.register.mobile = this.register.accountInput.getText().toString();
            this.register.requestIdentityCode(this.register.mobile);
        } else if (view == this.register.registerButton) {
            this.register.mobile = this.register.accountInput.getText().toString();
            this.register.password = this.register.passwordInput.getText().toString();
            this.register.identityCode = this.register.identityCodeInput.getText().toString();
            // Only the password is checked here; mobile and code are passed on as typed, even when
            // they are empty.
            if (this.register.password.equals("")) {
                Toast.makeText(this.register, "密码不能为空", Toast.LENGTH_LONG).show();
            } else {
                this.register.submitRegistration(this.register.mobile, this.register.password, this.register.identityCode);
            }
        }
    }
}
