package com.game.motionelf.activity;

import com.app.config.DriverState;
import com.tormeren.drivermanage.DriverUtils;

/**
 * Runs on its own thread at start: reports that the game hall was started.
 */
class StartLoadTask implements Runnable {
    final ActivityStart owner;

    StartLoadTask(ActivityStart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DriverUtils.reportStartGameHall(this.owner, DriverState.driver > 0);
    }
}
