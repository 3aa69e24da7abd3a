package com.android.motionelf;

/**
 * Runs stopScan on whichever thread or handler it is posted to.
 */
class SyncRunnable implements Runnable {
    final BleControllerService owner;

    SyncRunnable(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.stopScan();
    }
}
