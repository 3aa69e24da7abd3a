/*
 * On every touch, starts background touch handling on the floating window instance when one
 * exists.
 */
package com.android.motionelf;

import android.view.MotionEvent;
import android.view.View;

class FloatingIconTouchListener
implements View.OnTouchListener
{
final FloatingIcon owner;

FloatingIconTouchListener(FloatingIcon icon)
{
	owner = icon;
}

@Override
public boolean onTouch(View v, MotionEvent me) 
{
	if (FloatingWindow.instance != null)
	{
		FloatingWindow.instance.startBackgroundTouch();
	}
	
	// Returning false leaves the touch unconsumed.
	return false;
}
};
