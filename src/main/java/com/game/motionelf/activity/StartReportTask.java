/*
 * Calls DriverUtils to report the start, passing whether DriverState.driver is above 0 at the
 * moment the thread runs.
 */
package com.game.motionelf.activity;

import com.app.config.DriverState;
import com.tormeren.drivermanage.DriverUtils;

/**
 * Runs on its own thread at start: reports that the game hall was started.
 */
class StartReportTask implements Runnable {
    final ActivityStart owner;

    StartReportTask(ActivityStart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DriverUtils.reportStartGameHall(this.owner, DriverState.driver > 0);
    }
}
