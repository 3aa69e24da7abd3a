/*
 * Sends empty message 100 to the help view's event handler on click, and skips the click when no
 * handler is set.
 */
package com.android.motionelf;

import android.view.View;

class HelpClickListener
implements View.OnClickListener
{
		final FloatingHelpView owner;

		HelpClickListener(FloatingHelpView hv)
		{
			owner = hv;
		}
		
		@Override
		public void onClick(View v)
		{
			if (owner.eventHandler != null)
			{
				owner.eventHandler.sendEmptyMessage(100);
			}
		}
	};
