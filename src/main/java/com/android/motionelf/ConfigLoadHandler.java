package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class ConfigLoadHandler
extends Handler
{
final FloatingController owner;

ConfigLoadHandler(FloatingController fc)
{
	owner = fc;
}

@Override
public void handleMessage(Message msg)
{
	File working;
	switch (msg.what)
	{	
	case 1:	
		working = ConfigUtils.copyForbiddenCfg(owner.context);
		
		// On a null copy none of the steps below run and the panel stays as it is.
		if (working != null)
		{
			owner.loadConfig(working);
			owner.hidePanel();
			((FloatingWindow)owner.context).exitHandler
			.sendEmptyMessage(0);
			((FloatingWindow)owner.context).keyHandler
			.sendEmptyMessage(2);
		}
		break;
	case 2:
		owner.reset();
		break;
	default:
		break;
	}
}
}
