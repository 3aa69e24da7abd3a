/*
 * Calls loadFile(1, null) on the floating window instance when run, so that instance must already
 * exist.
 */
package com.android.motionelf;

class HideHelpRunnable
implements Runnable
{
final FloatingHelpView owner;

HideHelpRunnable(FloatingHelpView hv)
{
	owner = hv;
}

@Override
public void run()
{
	FloatingWindow.instance.loadFile(1, null);
}
};
