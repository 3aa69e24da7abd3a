package com.game.motionelf.activity.manager;

import android.app.Activity;

public class ActivityHelpImage extends Activity {
}
