/*
 * Thread that posts one DelayedCheckRunnable to the window's refresh handler.
 */
package com.android.motionelf;

/** Starts the minute checks on the service's thread. */
class LogThread extends Thread
{
    final FloatingWindow window;

    LogThread(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        // The post hands the work to refreshHandler's thread, so this thread ends right after
        // posting.
        window.refreshHandler.post(new DelayedCheckRunnable(window));
    }
}
