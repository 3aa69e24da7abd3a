/*
 * Redraws the driver screen from the static DriverState each time a message arrives. The message
 * contents are ignored, so DriverBroadcastReceiver only posts an empty message after
 * DriverState.update accepts an intent. DriverState.driver selects one of three states: negative
 * means the driver failed, zero means detection is in progress, and positive means it is running,
 * in which case the handle area is filled in from the connection flags. Every branch sets the
 * visibility of the state image, wait progress, version text, ok layout and fail layout, so the
 * result does not depend on the state drawn before. Login state is refreshed after every message.
 */
package com.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.config.DriverState;
import com.velraria.support.DeviceHelper;
import com.game.motionelf.R;
import com.game.motionelf.data.AppState;

class DriverStatusHandler extends Handler {

    final mobile_activity_driver driver;

    DriverStatusHandler(mobile_activity_driver driver) {
        this.driver = driver;
    }

    @Override
    public void handleMessage(Message msg) {
        // Failed driver: shows the fail layout and the activation text, and tapping the state
        // image then calls activateAssistant through DriverClickListener.
        if (DriverState.driver < 0) {
            driver.driverStateText.setText(driver.getResources().getString(R.string.detect_phone_driver_fail));
            driver.driverFailLayout.setVisibility(View.VISIBLE);
            driver.driverOkLayout.setVisibility(View.GONE);
            driver.driverWaitProgress.setVisibility(View.GONE);
            driver.driverStateImage.setVisibility(View.VISIBLE);
            driver.driverStateImage.setBackgroundResource(R.drawable.phone_driver_off);
            driver.driverVersionText.setVisibility(View.VISIBLE);
            driver.driverVersionText.setText(driver.getResources().getString(R.string.phone_dri_active));
            driver.okDevVersionText.setVisibility(View.GONE);
            driver.driverStateLayout.setBackgroundResource(R.drawable.service_phone_driver_state);
        } else if (DriverState.driver == 0) {
            driver.driverStateImage.setVisibility(View.GONE);
            driver.driverWaitProgress.setVisibility(View.VISIBLE);
            driver.driverVersionText.setVisibility(View.GONE);
            driver.driverStateText.setText(driver.getResources().getString(R.string.detect_phone_driver_ing));
            driver.driverOkLayout.setVisibility(View.GONE);
            driver.driverFailLayout.setVisibility(View.GONE);
            driver.okDevVersionText.setVisibility(View.GONE);
            driver.driverStateLayout.setBackgroundResource(R.drawable.service_phone_driver_state);
        } else {
            driver.driverStateLayout.setBackgroundResource(R.drawable.service_phone_driver_ok);
            driver.driverWaitProgress.setVisibility(View.GONE);
            driver.driverStateImage.setVisibility(View.VISIBLE);
            driver.driverStateImage.setBackgroundResource(R.drawable.phone_driver_on);
            driver.driverVersionText.setVisibility(View.VISIBLE);
            driver.driverOkLayout.setVisibility(View.VISIBLE);
            driver.driverFailLayout.setVisibility(View.GONE);
            // The version label is the formatted driver number followed by a root suffix when
            // DriverState.root is exactly 1 and a shell suffix otherwise.
            String driverStateStr = DeviceHelper.formatVersion(DriverState.driver);
            driverStateStr += DriverState.root == 1 ? driver.getResources().getString(R.string.phone_dri_root) : driver.getResources().getString(R.string.phone_dri_shell);
            driver.driverStateText.setText(driver.getResources().getString(R.string.detect_phone_driver_ok));
            driver.driverVersionText.setText(driverStateStr);
            // A handle counts as connected when any of the three status flags equals 1 or a device
            // name is set. In that case the key-mapping test button replaces both scan buttons.
            if (DriverState.m3Status == 1 || DriverState.x9Status == 1 || DriverState.phStatus == 1 || !DeviceHelper.isEmpty(DriverState.deviceName)) {
                String handleFormat = driver.getResources().getString(R.string.detect_phone_handle_ok);
                String deviceStr24g = driver.getResources().getString(R.string.detect_phone_device_24g);
                String deviceStrBle = driver.getResources().getString(R.string.detect_phone_device_ble);
                String deviceStrBle2 = driver.getResources().getString(R.string.detect_phone_device_ble_et);
                // Nested ternary: x9Type 1 with x9EtType 1 picks the ble_et label, x9Type 1 with
                // any other x9EtType picks ble, and any other x9Type picks 24g. For example,
                // x9Type 1 and x9EtType 0 yield deviceStrBle, which fills the placeholder in
                // handleFormat.
                String del = DriverState.x9Type == 1 ? DriverState.x9EtType == 1 ? deviceStrBle2 : deviceStrBle : deviceStr24g;
                driver.okLabelText.setText(String.format(handleFormat, del));
                driver.testKeymappingButton.setVisibility(View.VISIBLE);
                driver.scanX9Button.setVisibility(View.GONE);
                driver.scanX9eButton.setVisibility(View.GONE);
                driver.handleStateLayout.setBackgroundResource(R.drawable.service_phone_handle_ok);
                driver.okScanText.setText(driver.getResources().getString(R.string.detect_phone_handle_ok_desc));
                // Shows the version line only for x9Type 1 once a non-empty version string has
                // arrived. Otherwise this branch leaves okDevVersionText as it was.
                if (DriverState.x9Type == 1 && !AppState.x9Version.equals("")) {
                    driver.okDevVersionText.setVisibility(View.VISIBLE);
                    driver.okDevVersionText.setText(String.format(driver.getResources().getString(R.string.phone_x9_version), AppState.x9Version));
                }
                driver.handleStateImage.setBackgroundResource(R.drawable.common_icon_x9);
            } else {
                driver.okLabelText.setText(driver.getResources().getString(R.string.detect_phone_handle_fail));
                driver.okScanText.setText(driver.getResources().getString(R.string.detect_phone_handle_fail_desc));
                driver.handleStateImage.setBackgroundResource(R.drawable.common_icon_help);
                driver.okDevVersionText.setVisibility(View.GONE);
                driver.scanX9Button.setVisibility(View.VISIBLE);
                driver.scanX9eButton.setVisibility(View.VISIBLE);
                driver.testKeymappingButton.setVisibility(View.GONE);
                driver.handleStateLayout.setBackgroundResource(R.drawable.service_phone_handle_fail);
            }
        }
        // Runs after every branch, including the failed and waiting states.
        driver.refreshLoginState();
    }
}
