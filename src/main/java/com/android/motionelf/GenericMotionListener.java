/*
 * Generic-motion listener that picks on a mouse button release, the same way a touch picks.
 */
package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

/** A mouse click on the picking overlay: picked like a touch (see TouchListener). */
class GenericMotionListener implements View.OnGenericMotionListener
{
    final FloatingWindow window;

    GenericMotionListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event)
    {
        // Only the button release counts, so a click picks once; hovers, scrolls and presses are
        // not consumed.
        if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE)
        {
            TouchListener.pick(window, event);
            return true;
        }
        return false;
    }
}
