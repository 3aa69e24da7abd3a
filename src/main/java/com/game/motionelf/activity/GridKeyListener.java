/*
 * Key handler of the add-app grid that reads the owner's selectedIndex.
 */
package com.game.motionelf.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Up from the grid's first row moves the focus to the help button.
 */
class GridKeyListener implements View.OnKeyListener {
    final ActivityAppAdd owner;

    GridKeyListener(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press counts, not the release. With 4 columns, indexes 0 to 3 are the first
        // row, and -1 (nothing selected) also passes. Math.max keeps the bound at least 1 when
        // getNumColumns returns 0 or -1.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN
                && owner.selectedIndex < Math.max(owner.gridView.getNumColumns(), 1)) {
            owner.helpButton.requestFocus();
            // Consuming the key stops the grid from handling the same up press.
            return true;
        }
        return false;
    }
}
