/*
 * Posted task of the add-app screen that acts on its gridView once items are there.
 */
package com.game.motionelf.activity;

/**
 * Puts the focus on the first app once the grid is filled.
 */
class DelayedRefreshTask implements Runnable {
    final ActivityAppAdd owner;

    DelayedRefreshTask(ActivityAppAdd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With an empty grid, the focus is left where it is; selecting row 0 needs at least one
        // app.
        if (owner.gridView.getCount() > 0) {
            owner.gridView.requestFocus();
            owner.gridView.setSelection(0);
        }
    }
}
