/*
 * Plain holder for one app's package name, label and icon, filled in by direct field writes.
 */
package com.tormeren.app.model;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device.
 */
public class InstalledApp {

    public String packageName;
    public String name;
    public Drawable icon;
}
