/*
 * Runnable that calls FloatingWindow.loadFile with 1 and a null second argument, on whatever
 * thread runs it.
 */
package com.android.motionelf;

/** Opens the key-mapping editor with its buttons, 3 s after the help view's root button. */
class StartRunnable implements Runnable
{
    final FloatingWindow window;

    StartRunnable(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        window.loadFile(1, null);
    }
}
