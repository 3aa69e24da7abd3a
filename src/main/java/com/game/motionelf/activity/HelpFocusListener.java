/*
 * Focus-change handler for the help button. Losing focus clears the selected state again; the
 * view's own drawables decide how selected looks.
 */
package com.game.motionelf.activity;

import android.view.View;

/**
 * Shows the help button selected while it has the focus.
 */
class HelpFocusListener implements View.OnFocusChangeListener {
    final ActivityAppAdd owner;

    HelpFocusListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }
}
