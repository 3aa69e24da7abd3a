/*
 * Runnable whose only work is calling detect on the controller it was given, on whatever thread
 * runs it.
 */
package com.tormeren.app.detect;

/**
 * The worker thread's body: one detection run.
 */
class DetectTask implements Runnable {
    final DetectController controller;

    DetectTask(DetectController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.detect();
    }
}
