package com.game.motionelf.activity.manager;

import android.app.Activity;

public class ActivityFunction extends Activity {
}
