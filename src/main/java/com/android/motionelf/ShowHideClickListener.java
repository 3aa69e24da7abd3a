/*
 * On click, queues empty messages 14 then 400 on the help view's event handler, in that order;
 * nothing is sent without a handler.
 */
package com.android.motionelf;

import android.view.View;

class ShowHideClickListener
implements View.OnClickListener
{
		final FloatingHelpView owner;

		ShowHideClickListener(FloatingHelpView hv)
		{
			owner = hv;
		}
		
		@Override
		public void onClick(View v)
		{
			if (owner.eventHandler != null)
			{
				owner.eventHandler.sendEmptyMessage(14);
				owner.eventHandler.sendEmptyMessage(400);
			}
		}
	};
