/*
 * Static helpers. reportGameHall packs app and device details from DriverUtils, plus the caller's
 * flags, into JSON and queues a GET to ApiUrls.host with that JSON URL-encoded in data. hasSensor
 * scans the SensorManager list for a name match. The report request gets no listeners, so neither
 * the reply nor an error is seen here.
 */
package com.android.motionelf.server;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormeren.drivermanage.DriverUtils;
import com.velraria.support.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Device facts the floating service needs, and its start/plug-in report to the game hall's
 * report action.
 */
public class DeviceInfo {

    /**
     * The same report as DriverUtils.reportStartGameHall, with the state passed in: started (the
     * service start rather than a plug-in), the device mode, X9 (hall), M3, gamepad, X9E (touch) and
     * driver flags. Nothing is sent without a queue.
     */
    public static void reportGameHall(RequestQueue queue, boolean started, int mode, boolean hall,
            boolean m3, boolean gamepad, boolean touch, Context context, boolean driver) {
        if (queue == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The boolean flags are sent as the strings "true" and "false" through String.valueOf,
            // while mode stays a JSON number. For example, started true and mode 2 give
            // "start":"true" and "mode":2.
            json.put("version", DriverUtils.getAppVersion(context))
                    .put("channel", DriverUtils.getChannel(context))
                    .put("mac", DriverUtils.getMacAddress(context))
                    .put("box", DriverUtils.getDeviceModelInfo())
                    .put("androidVersion", DriverUtils.getAndroidVersion())
                    .put("start", String.valueOf(started)).put("mode", mode)
                    .put("isDriver", String.valueOf(driver))
                    .put("isX9", String.valueOf(hall)).put("isX9E", String.valueOf(touch))
                    .put("isM3", String.valueOf(m3)).put("isDe", String.valueOf(gamepad));
        } catch (JSONException e) {
            Log.e("DeviceInfo", e.toString());
            return;
        }
        // Method 0 is GET in Volley, and the null body means no request JSON, so all the data
        // travels in the URL.
        queue.add(new JsonObjectRequest(0, "http://" + ApiUrls.host
                + "/dev/da/api.php?action=motionelf_startgamehall&data="
                + URLEncoder.encode(json.toString()), null, null, null));
    }

    /** True when a sensor's name contains the given name, in any case. */
    public static boolean hasSensor(Context context, String name) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            // Both sides are lower-cased, so "accel" matches a sensor named "Accelerometer
            // Sensor". The loop returns at the first match.
            if (sensor.getName().toLowerCase().contains(name.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
