/*
 * Driver screen whose install path registers a receiver first, then starts the engine activity,
 * and finishes when the first non-zero driver state arrives. The uninstall path leaves before any
 * view or receiver exists.
 */
package com.tormeren.drivermanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.android.motionelf.TormerenAppActivity;
import com.game.motionelf.R;

/**
 * The driver screen, opened with the extra "type": "install" and "activedriver" have the floating
 * service start the driver (TormerenAppActivity with activeEngine), wait for the driver state it
 * broadcasts, show it and report it; "uninstall" opens the system uninstall screen for the TV
 * driver package.
 */
public class MainActivity extends Activity {

	public static final String DRIVER_PACKAGE = "com.android.motionelfdriver";

	TextView stateText;

	private BroadcastReceiver driverReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// No extras, or any type other than "uninstall", takes the install path.
		String type = extras == null ? null : extras.getString("type");
		if ("uninstall".equals(type)) {
			DriverUtils.uninstallApk(this, DRIVER_PACKAGE, false);
			finish();
			// Returning here leaves stateText and driverReceiver null. onDestroy copes because
			// unregistering checks for null.
			return;
		}
		setContentView(R.layout.activity_driver_manage);
		stateText = (TextView) findViewById(R.id.tv_driver_state);
		stateText.setText(R.string.detect_phone_driver_ing);
		driverReceiver = new DriverResultReceiver(this);
		// The receiver is registered before the engine activity starts, so a state broadcast sent
		// right after it starts is not missed.
		registerReceiver(driverReceiver, new IntentFilter("tormeren_gamepad_service_event"));

		Intent engineIntent = new Intent(this, TormerenAppActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("activeEngine", "true");
		engineIntent.putExtras(bundle);
		startActivity(engineIntent);
	}

	/**
	 * The first driver state decides: a version above 0 means the driver runs, below 0 that it
	 * could not be started. It is shown and reported once.
	 */
	void showResult(int driver) {
		// Driver 0 never gets here, since DriverResultReceiver filters it out. Any positive
		// version counts as success, any negative value as failure.
		stateText.setText(driver > 0 ? R.string.detect_phone_driver_ok : R.string.detect_phone_driver_fail);
		DriverUtils.reportInstallResult(this, driver > 0 ? "success" : "fail");
		// Unregistering after the first result stops later broadcasts from showing or reporting it
		// again.
		unregisterDriverReceiver();
	}

	void unregisterDriverReceiver() {
		if (driverReceiver != null) {
			unregisterReceiver(driverReceiver);
			// Clearing the field makes a second call, such as the one in onDestroy, skip
			// unregisterReceiver, which would throw for a receiver no longer registered.
			driverReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterDriverReceiver();
	}
}
