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
	if (owner.contentView.getVisibility() == View.VISIBLE)
	{
		owner.hideContent();
		((FloatingWindow)owner.context).exitHandler.sendEmptyMessage(0);
	}
}
};
