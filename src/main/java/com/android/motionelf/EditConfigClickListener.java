/*
 * Turns a click into message 300 on the help view's event handler, carrying that view's
 * configFile.
 */
package com.android.motionelf;

import android.os.Message;
import android.view.View;

class EditConfigClickListener
implements View.OnClickListener
{
	final FloatingHelpView owner;
	
	EditConfigClickListener(FloatingHelpView hv)
	{
		owner = hv;
	}
	
	@Override
	public void onClick(View v)
	{
		// The click is dropped when no handler is attached.
		if (owner.eventHandler != null)
		{
			Message msg = new Message();
			msg.obj = owner.configFile;
			msg.what = 300;
			owner.eventHandler.sendMessage(msg);
		}
	}
	
	
}
