/*
 * Reacts to download results that carry a ConfigItem: code 0 broadcasts a status and imports the
 * item's file if it exists, and code 1 broadcasts another status.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class DownloadHandler
extends Handler
{
final FloatingController owner;

DownloadHandler(FloatingController fc)
{
	owner = fc;
}

@Override
public void handleMessage(Message msg)
{
	final ConfigItem item = (ConfigItem)msg.obj;

	switch (msg.what)
	{
	case 0:
		FloatingWindow.instance.sendBroadcastMessage("下载成功");
		if (item.getFile().exists())
		{
			owner.importConfig(item.getFile());
		}
		break;
	case 1:
		FloatingWindow.instance.sendBroadcastMessage("下载失败");
		break;
	default:
		break;
	}
	
	// Runs for every message code, including unknown ones.
	if (!DeviceState.x9Connected)
	{
		owner.enableRemoteMode();
	}
}
}
