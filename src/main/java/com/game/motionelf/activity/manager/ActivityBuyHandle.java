package com.game.motionelf.activity.manager;

import android.app.Activity;

public class ActivityBuyHandle extends Activity {
}
