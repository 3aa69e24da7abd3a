/*
 * On click, hides the help view and disables key mapping, but only while the view is visible and
 * its help is showing.
 */
package com.android.motionelf;

import android.view.View;

class MoreGameClickListener
implements View.OnClickListener
{
		final FloatingHelpView owner;

		MoreGameClickListener(FloatingHelpView hv)
		{
			owner = hv;
		}
		
		@Override
		public void onClick(View v)
		{
			if (owner.visible)
			{
				if(owner.helpShowing)
				{
					owner.makeInvisible();		
					
					// The view is still hidden when no window instance exists.
					if (FloatingWindow.instance != null)
					{
						FloatingWindow.instance.disableKeyMapping();
					}
				}
			}
		}
	};
