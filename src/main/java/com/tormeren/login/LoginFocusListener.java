/*
 * When the password field gains focus, its input type is forced to masked text, so the characters
 * stay hidden however the field was set before; losing focus changes nothing.
 */
package com.tormeren.login;

import android.text.InputType;
import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener {
    final TormerenLogin login;

    LoginFocusListener(TormerenLogin login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.login.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
