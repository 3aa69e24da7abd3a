/*
 * Runnable that closes a SelfDefineConfigPanel when run, then tells the panel's own handler that
 * the close happened.
 */
package com.android.motionelf;

class DismissPanelTask implements Runnable {
    final SelfDefineConfigPanel owner;
    DismissPanelTask(SelfDefineConfigPanel ref) {
        this.owner = ref;
    }

    @Override
    public void run() {
        // Skips a panel that is already torn down. Message 1 goes to the panel's handler only
        // after dismiss.
        if (this.owner.rootView != null) {
            this.owner.dismiss();
            this.owner.handler.sendEmptyMessage(1);
        }
    }
}
