/*
 * Refreshes the owner and sends 0 to FloatingWindow's exitHandler; unlike the load and clear
 * listeners, it sends nothing to keyHandler.
 */
package com.android.motionelf;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FloatingController owner;
    RefreshClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        this.owner.refresh();
        ((FloatingWindow) this.owner.context).exitHandler.sendEmptyMessage(0);
    }
}
