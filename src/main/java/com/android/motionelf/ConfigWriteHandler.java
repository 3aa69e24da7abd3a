package com.android.motionelf;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONArray;

	class ConfigWriteHandler
	extends Handler
	{
	final FloatingController owner;
	
	ConfigWriteHandler(FloatingController fc)
	{
		owner = fc;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		int index = msg.what;
		String text = (String)msg.obj;
		
		// The index must already exist in configNames, since set throws otherwise.
		owner.configNames.set(index, text);
		JSONArray results = com.android.motionelf.ConfigUtils
				.toJsonNames(owner.context,
						owner.configNames);
		
		owner.configStore.saveLocalList(owner.configKey, results);
		
		String fileName = String.format(".%d.x9.cfg", index); 
		// With configKey "game" and index 2, the file is game.2.x9.cfg in the app's cfg folder on
		// external storage.
		File working = new File(
				Environment
						.getExternalStorageDirectory()
						+ "/Android/data/com.android.motionelf/cfg/",
				owner.configKey + fileName);
		owner.loadConfig(working);
		
		owner.hidePanel();
		((FloatingWindow)owner.context).exitHandler
		.sendEmptyMessage(0);
		((FloatingWindow)owner.context).keyHandler
				.sendEmptyMessage(2);
	}
	}
