/*
 * Thread that paces the service's periodic work by sending message 0 to five handlers, then
 * sleeping one second.
 */
package com.android.motionelf;

/**
 * The service's clock: once a second, while this service is the running one, it polls the
 * game in front (keyHandler), the server sync (tickHandler), the orientation check (stateHandler),
 * the pending orientation commands (textHandler) and KeyMapping's key and mouse step (MouseHandler),
 * which counts the picked mouse position's delay down.
 */
class BackgroundThread extends Thread
{
    final FloatingWindow window;

    BackgroundThread(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        // The loop stops once FloatingWindow.instance is another window or null, so a replaced
        // service's thread ends by itself within about a second.
        while (FloatingWindow.instance == window)
        {
            // Each handler's work runs on its own looper's thread; this thread only sends the
            // messages.
            window.keyHandler.sendEmptyMessage(0);
            window.tickHandler.sendEmptyMessage(0);
            window.stateHandler.sendEmptyMessage(0);
            window.textHandler.sendEmptyMessage(0);
            window.keyMapping.MouseHandler.sendEmptyMessage(0);
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt during the sleep ends the thread at once, without another round.
                return;
            }
        }
    }
}
