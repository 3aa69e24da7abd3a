/*
 * Listener handed to the host transport; it only holds the window and implements no callbacks.
 */
package com.android.motionelf;

import com.android.transport.HostController;

/**
 * What the floating window hands to the host transport in mode 1; the transport calls nothing on
 * it.
 */
class HostListener implements HostController.Listener {
    final FloatingWindow window;

    HostListener(FloatingWindow window) {
        this.window = window;
    }
}
