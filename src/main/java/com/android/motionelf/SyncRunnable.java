package com.android.motionelf;

/**
 * Runs syncState on whichever thread or handler it is posted to.
 */
class SyncRunnable implements Runnable {
    final BluetoothService owner;

    SyncRunnable(BluetoothService outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.syncState();
    }
}
