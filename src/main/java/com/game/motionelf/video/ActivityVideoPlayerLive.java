package com.game.motionelf.video;

import android.app.Activity;

public class ActivityVideoPlayerLive extends Activity {
}
