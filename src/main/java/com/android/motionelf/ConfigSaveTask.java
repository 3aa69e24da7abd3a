/*
 * Downloads a config from the session's url into the cfg folder under external storage, with a
 * file name built by ConfigUtils.buildFileName. After a one-second pause it posts the outcome to
 * the session's handler with pendingAction as the object, then tells hideHandler to close the
 * waiting UI.
 */
package com.android.motionelf;

import android.os.Environment;
import android.os.Message;

import java.io.File;

class ConfigSaveTask implements Runnable
{
    final ConfigItemDialog session;

    ConfigSaveTask(ConfigItemDialog session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        String fileName = ConfigUtils.buildFileName(this.session.configKey, this.session.url);
        String cfgDir = new File(Environment.getExternalStorageDirectory() +  "/Android/data/com.android.motionelf/cfg/").getPath();
        boolean success = ConfigUtils.downloadFile(this.session.url, cfgDir, fileName);
        try
        {
            // The sleep blocks whichever thread runs this task, so the task must not be posted to
            // the main thread.
            Thread.sleep(1000L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Message message = new Message();
        message.obj = this.session.pendingAction;
        // what 0 reports success and what 1 reports failure; both carry the same pendingAction.
        if (success)
        {
            message.what = 0;
            session.handler.sendMessage(message);
        }
        else
        {
            message.what = 1;
            session.handler.sendMessage(message);
        }
        session.hideHandler.sendEmptyMessage(0);
    }
}
