package com.game.motionelf.activity;

import android.app.Activity;

/**
 * Base of the game hall's plain screens.
 */
public class ActivityBase extends Activity {
}
