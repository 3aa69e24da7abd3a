package com.tormeren.help;

import android.app.Activity;

public class ActivityCheckPhoneDriver extends Activity {
}
