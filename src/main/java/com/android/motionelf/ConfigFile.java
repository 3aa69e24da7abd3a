/*
 * Holds a config file reference and whether it has been loaded; they start as null and false.
 */
package com.android.motionelf;

import java.io.File;

public class ConfigFile {
    public File file = null;
    public boolean loaded = false;
}
