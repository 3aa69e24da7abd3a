package com.game.motionelf.activity.manager;

import android.app.Activity;

public class ActivityUser extends Activity {
}
