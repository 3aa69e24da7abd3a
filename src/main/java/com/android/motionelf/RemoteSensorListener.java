/*
 * Loads a cfg file line by line into ControllerProfile events, or into the global ConfigFlags for
 * flag lines, and replaces whatever mapping was held before. applyX9Config and applyM3Config only
 * choose the state put on each event. applyConfig clears the list, reads GB2312 text, hands each
 * trimmed line to parseLine, and falls back to applyFlagLine when the line is not a key or a
 * stick. The constructor publishes itself through the static instance, so the instance built last
 * is the one other code reaches.
 */
package com.android.motionelf;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds the key mapping in force: the ControllerProfile events read from the cfg file chosen for
 * the game in front (X9 events are STATE_ON, M3 events STATE_OFF), which KeyMapping and the key
 * indicators read. The cfg file is the GB2312 format FloatingController writes: 2-field flag
 * lines (230 primary, 231 air mouse, 232 motion, 233 mode), 5/6-field keys
 * (code,x,y,type,value[,name]) and 8/9-field sticks (240|242 left, 241|243 right,x,y,radius,mode,a,b,c[,name]).
 */
public class RemoteSensorListener {
    public static RemoteSensorListener instance = null;

    /**
     * Raw list of ControllerProfile objects in file order, emptied on every load and on any read
     * failure.
     */
    public ArrayList events = new ArrayList();
    final Context context;

    public RemoteSensorListener(Context ctx) {
        context = ctx;
        instance = this;
    }

    public boolean applyX9Config(File file) {
        return applyConfig(file, StateCodes.STATE_ON);
    }

    public boolean applyM3Config(File file) {
        return applyConfig(file, StateCodes.STATE_OFF);
    }

    public void clearConfig() {
        events.clear();
    }

    /**
     * True when the file maps at least one key or stick. A file of flag lines only (such as
     * forbidden.cfg) sets the flags and maps nothing, which turns the mapping off for the game.
     */
    boolean applyConfig(File file, int state) {
        // Clearing first means that a missing file or a failed read leaves no mapping from the
        // previous game.
        clearConfig();
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    ControllerProfile profile = parseLine(line.trim(), state);
                    if (profile != null) {
                        events.add(profile);
                    }
                    else {
                        // The result of applyFlagLine is ignored, so lines that are neither
                        // mappings nor flags are skipped silently.
                        applyFlagLine(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including an unsupported charset, drops the partly read events.
            // ConfigFlags already set by earlier flag lines stay as they are.
            clearConfig();
            return false;
        }
        return !events.isEmpty();
    }

    /**
     * Needs exactly two comma-separated fields and returns whether the line was a recognised flag.
     * For example, "230,1" sets flagOn to true, "231,5" stores 5 as stickCode, "233,2" stores 2 as
     * orientationMode, and "232,x" is accepted with no effect.
     */
    private static boolean applyFlagLine(String line) {
        String[] parts = line.split(",");
        if (parts.length != 2) {
            return false;
        }
        try {
            int code = Integer.parseInt(parts[0]);
            // For 233 the second field is parsed later, after a trim. Every other code parses it
            // here untrimmed, so "230, 1" throws NumberFormatException and counts as no line.
            int value = code == 233 ? 0 : Integer.parseInt(parts[1]);
            switch (code) {
                case 230:
                    ConfigFlags.flagOn = value == 1;
                    return true;
                case 231:
                    // The byte cast keeps the low 8 bits, so 300 is stored as 44.
                    ConfigFlags.stickCode = (byte) value;
                    return true;
                case 232:
                    return true;
                case 233:
                    ConfigFlags.orientationMode = Integer.parseInt(parts[1].trim());
                    return true;
            }
        } catch (NumberFormatException e) {
            // a malformed flag line counts as no line
        }
        return false;
    }

    /** A key or stick line as a profile; any other line gives null. */
    static ControllerProfile parseLine(String line, int state) {
        // Fields 1 and 2 are parsed before the length is checked, so a line with fewer than three
        // fields throws ArrayIndexOutOfBoundsException, which the catch turns into null.
        String[] parts = line.split(",");
        try {
            ControllerProfile profile = new ControllerProfile();
            profile.modeCode = state;
            profile.enabled = true;
            profile.sensitivityX = Float.parseFloat(parts[1]);
            profile.sensitivityY = Float.parseFloat(parts[2]);
            int code = Integer.parseInt(parts[0]);
            // Key line example: "5,100,200,1,0,A" gives primaryCode 5, x 100, y 200, secondaryCode
            // 1, deadZone 0 and label "A".
            if (parts.length == 5 || parts.length == 6) {
                profile.primaryCode = code;
                profile.secondaryCode = Integer.parseInt(parts[3]);
                profile.deadZone = Integer.parseInt(parts[4]);
                profile.label = parts.length == 6 ? parts[5] : "";
                return mirror(profile);
            }
            // Stick line example: "240,300,400,80,1,0,0,0" gives primaryCode 16, x 300, y 400,
            // scale 80, secondaryCode 1 and deadZone 0, and fields 6 and 7 are not stored. An
            // 8-field line whose code is outside 240 to 243 returns null.
            if ((parts.length == 8 || parts.length == 9) && code >= 240 && code <= 243) {
                // the sticks are keys 16 (left) and 17 (right) of the indicator
                profile.primaryCode = (code == 240 || code == 242) ? 16 : 17;
                profile.scale = Float.parseFloat(parts[3]);
                profile.secondaryCode = Integer.parseInt(parts[4]);
                profile.deadZone = Integer.parseInt(parts[5]);
                profile.label = parts.length == 9 ? parts[8] : "";
                return mirror(profile);
            }
        } catch (RuntimeException e) {
            // not a key or stick line
        }
        return null;
    }

    /** The key indicators read the same values under other names. */
    private static ControllerProfile mirror(ControllerProfile profile) {
        // This runs after every parsed field is set, so the copies match what was read. scale and
        // deadZone have no copy.
        profile.keyCode = profile.primaryCode;
        profile.state = profile.modeCode;
        profile.action = profile.secondaryCode;
        profile.x = profile.sensitivityX;
        profile.y = profile.sensitivityY;
        profile.visible = profile.enabled;
        profile.text = profile.label;
        return profile;
    }
}
