/*
 * Holds one content URI, parsed once at class load, for shared use.
 */
package com.tormeren.app.uri;

import android.net.Uri;

public class MotionKeyUris {
    public static final Uri keyUri = Uri.parse("content://service.motionelf/key");
}
