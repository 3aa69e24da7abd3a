/*
 * Looks up resource ids by name at run time, so code needs no compile-time R constant for them.
 */
package com.tormeren.login.util;

import android.content.Context;

/**
 * Finds the login screens' resources by name in the app's package.
 */
public class ResourceLookup {

    private static int find(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, name, "drawable");
    }
}
