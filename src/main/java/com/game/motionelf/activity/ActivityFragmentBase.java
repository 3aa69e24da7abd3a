package com.game.motionelf.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragment pages.
 */
public class ActivityFragmentBase extends FragmentActivity {
}
