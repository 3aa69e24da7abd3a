/*
 * Shows a view as pressed and, only when pressing, moves the focus to it; releasing clears the
 * pressed look but leaves the focus where it was.
 */
package com.tormeren.login.util;

import android.view.View;

/**
 * Marks the button that a remote or gamepad acts on: it takes the focus and shows as pressed.
 */
public class ViewUtil {

    public static void setPressedState(View view, boolean pressed) {
        view.setPressed(pressed);
        if (pressed) {
            view.requestFocus();
        }
    }
}
