/*
 * Click handler that wipes the owner's key configuration, refreshes it, sends 0 to
 * FloatingWindow's exit handler and 2 to its key handler, then broadcasts a fixed status message.
 */
package com.android.motionelf;

import android.view.View;

class ClearConfigClickListener implements View.OnClickListener {
    final FloatingController owner;
    ClearConfigClickListener(FloatingController ref) {
        this.owner = ref;
    }

    /**
     * The view argument is never read, so ClearRefHandler can call onClick(null).
     */
    @Override
    public void onClick(View v) {
        this.owner.clearConfig();
        this.owner.refresh();
        ((FloatingWindow) this.owner.context).exitHandler.sendEmptyMessage(0);
        ((FloatingWindow) this.owner.context).keyHandler.sendEmptyMessage(2);
        FloatingWindow.instance.sendBroadcastMessage("配置已清空");
    }
}
