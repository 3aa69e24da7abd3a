package com.tormeren.login;

import android.app.Activity;

/**
 * Base of the login screens.
 */
public class TormerenBase extends Activity {
}
