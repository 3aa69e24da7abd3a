/*
 * Consumes every touch on the overlay but acts only on ACTION_UP, so a press and drag settles on
 * the point where the finger lifts. pick writes the raw screen coordinates into KeyMapping's
 * static mouse fields and copies window.retryCount into MouseValidDelay. It sets MouseUpdate only
 * after those fields, then disables and hides the overlay.
 */
package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the picking overlay that KeyMappingHandler shows: the point becomes the mouse
 * position KeyMapping sends to the driver, and the overlay goes away.
 */
class TouchListener implements View.OnTouchListener
{
    final FloatingWindow window;

    TouchListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            pick(window, event);
        }
        return true;
    }

    /** Takes the event's point as the mouse position and hides the overlay. */
    static void pick(FloatingWindow window, MotionEvent event)
    {
        KeyMapping.MousePx = (int) event.getRawX();
        KeyMapping.MousePy = (int) event.getRawY();
        KeyMapping.MouseValidDelay = window.retryCount;
        KeyMapping.MouseUpdate = true;
        window.overlayView.setEnabled(false);
        window.overlayView.setVisibility(View.INVISIBLE);
    }
}
