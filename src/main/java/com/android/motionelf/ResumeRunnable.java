/*
 * When run, sets the resumed flag on the BleLinkReceiver's target to true.
 */
package com.android.motionelf;

class ResumeRunnable implements Runnable {
    final BleLinkReceiver owner;
    ResumeRunnable(BleLinkReceiver ref) {
        this.owner = ref;
    }

    @Override
    public void run() {
        this.owner.target.resumed = true;
    }
}
