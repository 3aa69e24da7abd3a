/*
 * detect reads the sensor name, a root probe and DriverState fields, sends progress and result
 * messages, and then publishes string flags both to the DetectResults statics and to a Bundle in
 * message 12. setHandler must be called before start, because detect uses handler without a null
 * check and runs on a new thread.
 */
package com.tormeren.app.detect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.config.DriverState;
import com.game.motionelf.R;
import com.tormeren.drivermanage.DriverUtils;
import com.tormeren.help.DetectResults;
import com.velraria.support.DeviceHelper;

/**
 * Runs the driver checks on a worker thread and reports each step to the handler: 0 to 2 the
 * step under way, 10 the motion driver, 11 the key driver, 12 the system info (driver and Android
 * versions, root, sensor name, which pads exist) and 13 to send the check report.
 */
public class DetectController {

    final Context context;
    /**
     * Written by setHandler and then used from the worker thread. Messages sent through it are
     * handled on the handler's own looper.
     */
    private Handler handler;

    /** The screen keeps its loading layout and touch view; the checks need only the context. */
    public DetectController(Context context, RelativeLayout loadingLayout, ImageView touchView) {
        // loadingLayout and touchView are accepted but never stored.
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // Each call starts a new thread with a DetectTask holding this controller. Nothing here
        // prevents two passes from running at the same time.
        new Thread(new DetectTask(this)).start();
    }

    /** The checks, in the order the screen shows them. Runs on the worker thread. */
    void detect() {
        DeviceHelper helper = new DeviceHelper(context);

        // Each step message is sent before the work it announces, so the screen can show the step
        // while that work runs.
        handler.sendEmptyMessage(0);
        String sensorName = helper.getSensorName();
        // su is asked for uid 0; without su the probe fails and the driver runs as shell.
        boolean root = helper.checkRoot(0);
        // A driver value of 0 or below counts as no driver, and the version then becomes the
        // no-driver string instead of a formatted version.
        String version = DriverState.driver > 0 ? DeviceHelper.formatVersion(DriverState.driver)
                : context.getString(R.string.m_title_nodirver);

        // The motion driver shows itself as the accelerometer named after the vendor.
        handler.sendEmptyMessage(1);
        // The match ignores case, so a sensor named "Tormeren Accel" gives MOTION_SUCESS. A null
        // name gives MOTION_FAIL.
        boolean motion = sensorName != null && sensorName.toLowerCase().contains("tormeren");
        // The result string travels in msg.obj with this exact spelling, so any receiver comparing
        // it must use the same spelling.
        handler.sendMessage(handler.obtainMessage(10, motion ? "MOTION_SUCESS" : "MOTION_FAIL"));

        // The key driver is the daemon that the floating service reports with its version.
        handler.sendEmptyMessage(2);
        handler.sendMessage(handler.obtainMessage(11, DriverState.driver > 0 ? "TOUCH_SUCESS" : "TOUCH_FAIL"));

        // Flags are stored as the strings "true" or "false". Only a status of exactly 1 counts as
        // present. isDe is true when DeviceHelper.isEmpty reports that deviceName is not empty.
        DetectResults.motionVersion = version;
        DetectResults.isX9 = String.valueOf(DriverState.x9Status == 1);
        DetectResults.isM3 = String.valueOf(DriverState.m3Status == 1);
        DetectResults.isDe = String.valueOf(!DeviceHelper.isEmpty(DriverState.deviceName));
        DetectResults.isPh = String.valueOf(DriverState.phStatus == 1);

        Bundle bundle = new Bundle();
        bundle.putString("motionelfversion", version);
        bundle.putString("androidversion", DriverUtils.getAndroidVersion());
        // The root result picks between the root and shell text, and a null sensor name becomes
        // the unknown-handle text.
        bundle.putString("rootstatus", context.getString(root ? R.string.phone_dri_root : R.string.phone_dri_shell));
        bundle.putString("sensorname", sensorName == null ? context.getString(R.string.m_title_handle_unknown) : sensorName);
        bundle.putString("isExistX9", DetectResults.isX9);
        bundle.putString("isExistM3", DetectResults.isM3);
        bundle.putString("isExistDe", DetectResults.isDe);
        bundle.putString("isExistPh", DetectResults.isPh);
        Message info = handler.obtainMessage(12);
        info.setData(bundle);
        handler.sendMessage(info);

        // 13 is queued after 12 from the same thread, so the same handler handles the info message
        // first.
        handler.sendEmptyMessage(13);
    }
}
