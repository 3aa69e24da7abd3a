package com.mobile.activity.tutorial;

import android.app.Activity;

public class ActivityTutorialStep1 extends Activity {
}
