package com.android.motionelf;

/**
 * Plain field holder with no validation; values are used exactly as set.
 */
public class ControllerProfile {
    public int primaryCode;
    public int secondaryCode;
    public int modeCode;
    public float sensitivityX;
    public float sensitivityY;
    public int deadZone;
    public String label;
    public boolean enabled;
    public float scale;

    // The same values under the names the key indicators read; RemoteSensorListener sets both.
    public int keyCode;
    public int state;
    public int action;
    public float x;
    public float y;
    public boolean visible;
    public String text;
}
