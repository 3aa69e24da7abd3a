package com.game.motionelf.activity.manager;

import android.app.Activity;

public class ActivityScanBluetooth extends Activity {

    public static ActivityScanBluetooth instance;
}
