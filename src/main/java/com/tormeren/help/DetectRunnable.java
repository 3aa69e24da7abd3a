/*
 * Delayed task that starts detection only if the detection screen is still top when it runs.
 */
package com.tormeren.help;

class DetectRunnable implements Runnable {
    final AcitivityDriverDetect detectActivity;

    DetectRunnable(AcitivityDriverDetect detectActivity) {
        this.detectActivity = detectActivity;
    }

    @Override
    public void run() {
        if (detectActivity.isDetectActivityTop()) {
            detectActivity.startDetect();
        }
    }
}
