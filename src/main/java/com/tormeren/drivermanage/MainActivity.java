package com.tormeren.drivermanage;

import android.app.Activity;

public class MainActivity extends Activity {
}
