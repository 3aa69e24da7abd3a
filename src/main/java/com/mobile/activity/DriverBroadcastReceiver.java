/*
 * Receives broadcasts for the driver screen and dispatches on the "action" string extra. A BLE
 * result reason is passed to closeScanThenRun. A version string and a new-message count are stored
 * in AppState before the matching screen refresh. Any other intent that DriverState.update accepts
 * posts empty message 0 to uiHandler, which redraws the status views.
 */
package com.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.config.DriverState;
import com.game.motionelf.data.AppState;

class DriverBroadcastReceiver extends BroadcastReceiver {

    final mobile_activity_driver driver;

    DriverBroadcastReceiver(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getStringExtra("action");
        if (action.equals("result_ble_event")) {
            // The reason is -1 when the intent has no "ble_extra" int.
            final int reason = intent.getIntExtra("ble_extra", -1);
            driver.closeScanThenRun(reason);
        } else if (action.equals("version_ble_event")) {
            AppState.x9Version = intent.getStringExtra("ble_extra");
            driver.updateDeviceVersion();
        } else if (action.equals("rec_new_msg")) {
            AppState.newMsgCount = intent.getIntExtra("pkg_name_extra", 0);
            driver.runUiUpdate();
        } else if (DriverState.update(intent)) {
            driver.uiHandler.sendEmptyMessage(0);
        }
    }
}
