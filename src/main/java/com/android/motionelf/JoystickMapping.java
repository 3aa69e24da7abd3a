/*
 * Renames ActionState's setters and getters: mode maps to valueA, the three parameters to valueB,
 * valueC and valueD, and name to label.
 */
package com.android.motionelf;

/**
 * An ActionState as the stick panel edits it: "mode,first,second,third,name"
 * (AppConfig.getModeList makes these).
 */
public class JoystickMapping extends ActionState {

    public JoystickMapping() {
    }

    public JoystickMapping(String value) {
        super(value);
    }

    /**
     * Mode and name have setters only here; reading them goes through ActionState's getValueA and
     * label accessors.
     */
    public void setMode(int value) {
        setValueA(value);
    }

    public int getFirstParam() {
        return getValueB();
    }

    public void setFirstParam(int value) {
        setValueB(value);
    }

    public int getSecondParam() {
        return getValueC();
    }

    public void setSecondParam(int value) {
        setValueC(value);
    }

    public int getThirdParam() {
        return getValueD();
    }

    public void setThirdParam(int value) {
        setValueD(value);
    }

    public void setName(String value) {
        setLabel(value);
    }
}
