/*
 * Turns DetectController messages into screen updates and a report. Codes 0–2 change the popup
 * text. Codes 10 and 11 carry a String result for the motion and key drivers; they set an icon, a
 * title colour and a DetectResults flag. Code 12 carries a Bundle of system info; it fills the
 * labels, refills the slots, picks a connection state from DriverState and dismisses the popup.
 * Code 13 sends the DetectResults values through DriverUtils.reportCheckDriver, so it reflects
 * only what earlier messages have stored. Unknown codes are ignored.
 */
package com.tormeren.help;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.config.DriverState;
import com.velraria.support.DeviceHelper;
import com.tormeren.drivermanage.DriverUtils;
import com.game.motionelf.R;

import org.json.JSONException;
import org.json.JSONObject;

class DetectStateHandler extends Handler {
    final AcitivityDriverDetect activity;

    DetectStateHandler(AcitivityDriverDetect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.setDialogText("正在检测系统信息...");
            break;
        case 1:
            activity.setDialogText("正在进行体感驱动检测...");
            break;
        case 2:
            activity.setDialogText("正在进行按键驱动检测...");
            break;
        // motion driver result
        case 10:
            // msg.obj must be a non-null String. Anything other than the exact text
            // "MOTION_SUCESS" counts as failure.
            String result = (String) msg.obj;
            if (result.equals("MOTION_SUCESS")) {
                activity.motionStatusIcon.setImageDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.dialog_detect_ok));
                // White marks success, and the grey below marks failure.
                activity.motionTitle.setTextColor(Color.parseColor("#FFFFFF"));
                DetectResults.motionResult = "true";
            } else {
                activity.motionStatusIcon.setImageDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.dialog_detect_fail));
                activity.motionTitle.setTextColor(Color.parseColor("#88919B"));
                DetectResults.motionResult = "false";
            }
            break;
        // key driver result
        case 11:
            // result was declared in case 10, and switch cases share one scope. It is reused here,
            // so removing case 10 would break this case.
            result = (String) msg.obj;
            if (result.equals("TOUCH_SUCESS")) {
                activity.keyTitle.setTextColor(Color.parseColor("#FFFFFF"));
                activity.keyStatusIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.dialog_detect_ok));
                DetectResults.touchResult = "true";
            } else {
                activity.keyStatusIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.dialog_detect_fail));
                activity.keyTitle.setTextColor(Color.parseColor("#88919B"));
                DetectResults.touchResult = "false";
            }
            break;
        // system info result
        case 12:
            // The bundle must hold every isExist key read below, each compared with "true". A
            // missing key makes equals fail on null.
            Bundle bundle = msg.getData();
            String show = activity.getResources().getString(
                    R.string.detect_driver_version);

            activity.driverVersionText.setText(String.format(show,
                    bundle.getString("motionelfversion")));
            show = activity.getResources().getString(R.string.detect_sys_version);
            activity.sysVersionText.setText(String.format(show,
                    bundle.getString("androidversion")));
            show = activity.getResources().getString(R.string.detect_root_status);
            activity.rootStatusText.setText(String.format(show,
                    bundle.getString("rootstatus")));
            show = activity.getResources().getString(R.string.detect_sensor_name);
            activity.sensorText.setText(String.format(show,
                    bundle.getString("sensorname")));
            // Stores the whole formatted label, not the raw value.
            DetectResults.rootStatus = String.format(activity.getResources().getString(R.string.detect_root_status),
                    bundle.getString("rootstatus"));
            // show still holds the sensor format set a few lines above, so this stores the
            // formatted sensor label.
            DetectResults.sensorName = String.format(show,
                    bundle.getString("sensorname"));

            // Slots are cleared again so each type fills the first free slot in X9, M3, De, Ph
            // order. For example, X9 and Ph present gives slot1 = 1, slot2 = 1, slot3 = slot4 = 0.
            // With four checks and four slots, none is ever left unplaced.
            AcitivityDriverDetect.slot1 = 0;
            AcitivityDriverDetect.slot2 = 0;
            AcitivityDriverDetect.slot3 = 0;
            AcitivityDriverDetect.slot4 = 0;
            if (bundle.getString("isExistX9").equals("true")) {
                if (AcitivityDriverDetect.slot1 == 0) {
                    AcitivityDriverDetect.slot1 = 1;
                } else if (AcitivityDriverDetect.slot2 == 0) {
                    AcitivityDriverDetect.slot2 = 1;
                } else if (AcitivityDriverDetect.slot3 == 0) {
                    AcitivityDriverDetect.slot3 = 1;
                } else if (AcitivityDriverDetect.slot4 == 0) {
                    AcitivityDriverDetect.slot4 = 1;
                }
            }
            if (bundle.getString("isExistM3").equals("true")) {
                if (AcitivityDriverDetect.slot1 == 0) {
                    AcitivityDriverDetect.slot1 = 1;
                } else if (AcitivityDriverDetect.slot2 == 0) {
                    AcitivityDriverDetect.slot2 = 1;
                } else if (AcitivityDriverDetect.slot3 == 0) {
                    AcitivityDriverDetect.slot3 = 1;
                } else if (AcitivityDriverDetect.slot4 == 0) {
                    AcitivityDriverDetect.slot4 = 1;
                }
            }
            if (bundle.getString("isExistDe").equals("true")) {
                if (AcitivityDriverDetect.slot1 == 0) {
                    AcitivityDriverDetect.slot1 = 1;
                } else if (AcitivityDriverDetect.slot2 == 0) {
                    AcitivityDriverDetect.slot2 = 1;
                } else if (AcitivityDriverDetect.slot3 == 0) {
                    AcitivityDriverDetect.slot3 = 1;
                } else if (AcitivityDriverDetect.slot4 == 0) {
                    AcitivityDriverDetect.slot4 = 1;
                }
            }
            if (bundle.getString("isExistPh").equals("true")) {
                if (AcitivityDriverDetect.slot1 == 0) {
                    AcitivityDriverDetect.slot1 = 1;
                } else if (AcitivityDriverDetect.slot2 == 0) {
                    AcitivityDriverDetect.slot2 = 1;
                } else if (AcitivityDriverDetect.slot3 == 0) {
                    AcitivityDriverDetect.slot3 = 1;
                } else if (AcitivityDriverDetect.slot4 == 0) {
                    AcitivityDriverDetect.slot4 = 1;
                }
            }
            // A negative driver state means no driver. Any of the m3, x9 or ph statuses at 1, or a
            // non-empty device name, means connected. Otherwise the state is not connected.
            if (DriverState.driver < 0) {
                activity.showConnectState(0);
            } else if (DriverState.m3Status == 1 || DriverState.x9Status == 1
                    || DriverState.phStatus == 1
                    || !DeviceHelper.isEmpty(DriverState.deviceName)) {
                activity.showConnectState(2);
            } else {
                activity.showConnectState(1);
            }
            // The popup is dismissed only here, so detection that never sends 12 leaves it
            // showing.
            activity.dismissPopup();
            break;
        // report detection results
        case 13:
            JSONObject json = new JSONObject();
            try {
                // org.json drops a key whose value is null, so DetectResults fields still unset
                // are left out of the report.
                json.put("isMotion", DetectResults.motionResult)
                .put("isTouch", DetectResults.touchResult)
                .put("MotionVersion", DetectResults.motionVersion)
                .put("rootStatus", DetectResults.rootStatus)
                .put("sensorName", DetectResults.sensorName)
                .put("isX9", DetectResults.isX9)
                .put("isM3", DetectResults.isM3)
                .put("isDe", DetectResults.isDe)
                .put("isPh", DetectResults.isPh);

            // reportCheckDriver adds the device fields to this same object and then sends it.
            DriverUtils.reportCheckDriver(activity.context, json);
            } catch (JSONException e) {
                Log.e("AppInterface.getGameList", e.toString());
                // On a JSON error nothing is reported, and the message still ends here.
                return;
            }
            break;
        default:
            break;
        }
    }
}
