/*
 * Runnable that calls BleControllerService.stopScan and carries only the service reference.
 */
package com.android.motionelf;

/**
 * Runs stopScan on whichever thread or handler it is posted to.
 */
class StopScanRunnable implements Runnable {
    final BleControllerService owner;

    StopScanRunnable(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.stopScan();
    }
}
