/*
 * The check finishes by one of two paths: the timeout runnable or a result runnable posted through
 * the shared handler. Whichever is posted last before the other runs decides
 * AppConfig.driverCheckResult.
 */
package com.tormeren.help;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.app.config.DriverState;
import com.game.motionelf.R;

/**
 * Checks the phone driver: takes the driver state that the floating service broadcasts (or the one
 * already known), stores the outcome in AppConfig.driverCheckResult (1 ok, 2 failed) and closes. Without an
 * answer in 5 s it closes with level 0, nothing known.
 */
public class ActivityCheckPhoneDriver extends Activity {

    /**
     * Created when the activity is constructed, so its posts run on the main thread that created
     * it.
     */
    Handler handler = new Handler();

    private BroadcastReceiver driverReceiver = new CheckDriverReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        ((TextView) findViewById(R.id.dialog_tv_textview)).setText(R.string.detect_phone_driver_ing);
        registerReceiver(driverReceiver, new IntentFilter("tormeren_gamepad_service_event"));
        // The timeout is queued before the known state is checked, so a non-zero state can cancel
        // it in onDriverState.
        handler.postDelayed(new SetCheckResultCodeAndFinish(this, 0), 5000);
        // If the service already knew the state, the check ends at once without waiting for a
        // broadcast.
        onDriverState(DriverState.driver);
    }

    /** 0 means still detecting; any other state ends the check. */
    void onDriverState(int driver) {
        if (driver != 0) {
            // This clears the pending timeout and any result queued by an earlier state, so only
            // the latest state finishes the screen.
            handler.removeCallbacksAndMessages(null);
            handler.post(new SetCheckResultAndFinish(this, driver > 0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The receiver is registered unconditionally in onCreate, so this unregister always has a
        // match.
        unregisterReceiver(driverReceiver);
    }
}
