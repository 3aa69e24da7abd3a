package com.android.motionelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.motionelf.server.ServerLauncher;

/**
 * Invisible launcher of the overlay service: other screens open it with extras and it closes at
 * once. "deviceType" (1 to 3) saves the device mode and starts FloatingWindow, after stopping it
 * first when "stopService" is set; "activeEngine" starts the driver; "TestMode" = "Touch" starts
 * the touch test, the overlay with the test key mapping.
 */
public class TormerenAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent service = new Intent(this, FloatingWindow.class);
            if (extras.containsKey("deviceType")) {
                AppConfig.savePhoneDev(this, extras.getInt("deviceType"));
                if (extras.getBoolean("stopService", false)) {
                    stopService(service);
                }
                startService(service);
            }
            if ("true".equals(extras.getString("activeEngine"))) {
                ServerLauncher.startServer(getApplicationContext());
            }
            if ("Touch".equals(extras.getString("TestMode"))) {
                startService(service);
                Intent test = new Intent("tormeren_floating_service_event");
                test.putExtra("action", "start_test_keymapping");
                sendBroadcast(test);
            }
        }
        finish();
    }
}
