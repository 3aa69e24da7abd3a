package com.game.motionelf.model;

/**
 * One row of a popup menu: its title and its icons when normal and when selected.
 */
public class PopupItem {
    /**
     * All three values are fixed by the constructor and there are no setters, so an item cannot
     * change after it is built. Because the title is a CharSequence, styled text can be passed as
     * well as a plain String.
     */
    private CharSequence title;
    private int normalIconRes;
    private int selectedIconRes;

    public PopupItem(CharSequence title, int normalIconRes, int selectedIconRes) {
        this.title = title;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }
}
