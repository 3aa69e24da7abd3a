package com.game.motionelf.listener;

/**
 * Binds a screen's view events (no screen sets one yet).
 */
public class ViewEventBinder {
}
