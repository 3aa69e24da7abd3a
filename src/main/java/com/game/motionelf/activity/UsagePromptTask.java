/*
 * Shows the usage dialog through the MessageCenter singleton when run, whatever screen posted it.
 */
package com.game.motionelf.activity;

import com.game.motionelf.message.MessageCenter;

class UsagePromptTask implements Runnable {
    final ActivityMotionelf owner;

    UsagePromptTask(ActivityMotionelf owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessageCenter.getInstance().showUsageDialog();
    }
}
