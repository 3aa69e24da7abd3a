package com.tormeren.login;

import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener {
    final TormerenLogin login;

    LoginFocusListener(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // 129 = TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            this.login.passwordInput.setInputType(129);
        }
    }
}
