/*
 * Renames GestureItem's accessors: code reads and writes the type id and value the count, so
 * editors see a code and value pair while the data stays in GestureItem.
 */
package com.android.motionelf;

/**
 * A GestureItem as the key config dialog and its list edit it: code is the type, value the
 * count (AppConfig.buildGestures makes these).
 */
public class ButtonMapping extends GestureItem {

    public ButtonMapping() {
    }

    public ButtonMapping(String value) {
        super(value);
    }

    public int getCode() {
        return getTypeId();
    }

    public void setCode(int value) {
        setTypeId(value);
    }

    public int getValue() {
        return getCount();
    }

    public void setValue(int value) {
        setCount(value);
    }
}
