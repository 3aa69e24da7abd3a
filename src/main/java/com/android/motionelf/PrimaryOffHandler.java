/*
 * Handler that clears the controller's primary flag and redraws its icon on message 1, or resets
 * the controller on message 2.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class PrimaryOffHandler
extends Handler
{
final FloatingController owner;

PrimaryOffHandler(FloatingController fc)
{
	owner = fc;
}

@Override
public void handleMessage(Message msg)
{
	switch (msg.what)
	{					
	case 1:
		owner.primaryOn = false;
		owner.setRadioState(owner.primaryIcon, owner.primaryOn);
		break;
		
	case 2:
		owner.reset();

		break;
	default:
		break;
	}
}
}
