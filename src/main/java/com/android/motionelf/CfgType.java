/*
 * Integer constants for the cfg kinds; DEFAULT is an alias, so code using it gets TYPE_X9, the
 * value 1.
 */
package com.android.motionelf;

/**
 * Kinds of per-game cfg files: M3, X9 and gamepad ("de").
 */
public class CfgType {
    public static final int TYPE_M3 = 0;
    public static final int TYPE_X9 = 1;
    public static final int TYPE_DE = 2;
    public static final int DEFAULT = TYPE_X9;
}
