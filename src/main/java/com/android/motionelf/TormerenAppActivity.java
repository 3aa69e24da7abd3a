package com.android.motionelf;

import android.app.Activity;

public class TormerenAppActivity extends Activity {
}
