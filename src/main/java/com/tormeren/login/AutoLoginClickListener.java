/*
 * Handles clicks on the auto-login screen: any clicked view is set pressed, and a click on the
 * change-account button hands control to TormerenAutoLogin.goToLogin.
 */
package com.tormeren.login;

import android.view.View;

import com.tormeren.login.util.ViewUtil;

class AutoLoginClickListener implements View.OnClickListener {
    final TormerenAutoLogin autoLogin;

    AutoLoginClickListener(TormerenAutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            ViewUtil.setPressedState(view, true);
        }
        if (view == this.autoLogin.changeAccountButton) {
            this.autoLogin.goToLogin();
        }
    }
}
