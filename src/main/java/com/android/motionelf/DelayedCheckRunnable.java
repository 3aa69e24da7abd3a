/*
 * Runnable that calls the window's scheduleStatsReport each time it is run; LogThread posts it
 * once.
 */
package com.android.motionelf;

/** The minute check: reloads the game list once, then runs again every 60 s. */
class DelayedCheckRunnable implements Runnable
{
    final FloatingWindow window;

    DelayedCheckRunnable(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        window.scheduleStatsReport();
    }
}
