/*
 * Handles a slot message. A non-negative what is the slot whose current config is saved under a
 * name built from it; remote mode is then re-enabled if the x9 device is not connected, and a name
 * dialog opens for that slot. A negative what only does the remote-mode step.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ConfigFileHandler
extends Handler
{
final FloatingController owner;

ConfigFileHandler(FloatingController fc)
{
	owner = fc;
}

@Override
public void handleMessage(Message msg)
{
	if (msg.what >= 0)
	{	
		// Slot 3 gives the name ".3.x9.cfg".
		String fileName = String.format(".%d.x9.cfg", msg.what); 
		
		owner.saveCurrentConfig(fileName);
		
		if (!DeviceState.x9Connected)
		{
			owner.enableRemoteMode();
		}
		
		owner.showSaveNameDialog(msg.what);

	}
	else
	{
		if (!DeviceState.x9Connected)
		{
			owner.enableRemoteMode();
		}
	}
}
}
