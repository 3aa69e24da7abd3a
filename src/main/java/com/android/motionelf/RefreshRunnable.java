/*
 * Hides the controller's panel and posts message 0 to the window's exit handler, but only while
 * the root view is visible.
 */
package com.android.motionelf;

import android.view.View;

class RefreshRunnable
implements Runnable
{
final FloatingController owner;

RefreshRunnable(FloatingController fc)
{
	owner = fc;
}

@Override
public void run()
{
	if (owner.rootView.getVisibility() == View.VISIBLE)
	{
		owner.hidePanel();
		((FloatingWindow)owner.context).exitHandler.sendEmptyMessage(0);
	}
}
};
