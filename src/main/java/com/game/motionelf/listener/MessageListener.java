/*
 * A one-method callback that hands an android.os.Message to whoever implements it.
 */
package com.game.motionelf.listener;

import android.os.Message;

/**
 * Receives the downloader's events.
 */
public interface MessageListener {
    void handleMessage(Message message);
}
