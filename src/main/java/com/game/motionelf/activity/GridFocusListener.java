/*
 * When the grid gains focus, focusedIndex takes the current selectedIndex; when it loses focus,
 * focusedIndex becomes -1 for none.
 */
package com.game.motionelf.activity;

import android.view.View;

class GridFocusListener implements View.OnFocusChangeListener {
    final ActivityAppAdd owner;

    GridFocusListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.focusedIndex = hasFocus ? owner.selectedIndex : -1;
    }
}
