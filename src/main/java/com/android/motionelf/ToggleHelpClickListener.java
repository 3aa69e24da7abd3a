/*
 * On each click, sends empty message 6 to the help view's eventHandler, and does nothing while
 * that handler is null.
 */
package com.android.motionelf;

import android.view.View;

class ToggleHelpClickListener
implements View.OnClickListener
{
		final FloatingHelpView owner;

		ToggleHelpClickListener(FloatingHelpView hv)
		{
			owner = hv;
		}
		
		@Override
		public void onClick(View v)
		{
			if (owner.eventHandler != null)
			{
				owner.eventHandler.sendEmptyMessage(6);
			}
		}
	};
