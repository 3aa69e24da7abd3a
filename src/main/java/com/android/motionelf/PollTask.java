/*
 * Background loop for BleControllerService that wakes about once a second until running is cleared
 * or destroyed is set.
 */
package com.android.motionelf;

class PollTask implements Runnable {
    final BleControllerService owner;

    PollTask(BleControllerService outer) {
        owner = outer;
    }

    @Override
    public void run() {
        while (owner.running && !owner.destroyed) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.tickCount++;
            // With an active controller, ticks 1 and 2 do nothing and tick 3 sends the status
            // frame and resets the count; if not ready, the count is not reset, so the connection
            // check repeats every second.
            if (owner.tickCount >= 3 && ControllerState.activeCount > 0) {
                if (owner.checkReady()) {
                    owner.tickCount = 0;
                    owner.sendStatusFrame();
                } else {
                    owner.checkConnectionLoop();
                }
            }
        }
    }
}
