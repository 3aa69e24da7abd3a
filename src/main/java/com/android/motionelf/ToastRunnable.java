/*
 * The single scheduled step of FloatingToast; each run advances to the next queued message.
 */
package com.android.motionelf;

class ToastRunnable implements Runnable {
    final FloatingToast owner;
    ToastRunnable(FloatingToast ref) {
        this.owner = ref;
    }

    @Override
    public void run() {
        this.owner.showNextMessage();
    }
}
