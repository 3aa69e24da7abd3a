/*
 * Polls the top package on each message. It reacts when the package differs from the last one
 * seen, or when what is positive, which forces a re-run. With a controller connected it hands the
 * package and code to onForegroundApp; otherwise it reports a disconnected status. While a
 * controller is connected, each message also ticks the touch controller's countdown.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ForegroundPackageHandler extends Handler
{
    final FloatingWindow window;

    ForegroundPackageHandler(FloatingWindow window)
    {
        super();
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg)
    {
        window.foregroundPackage = AppConfig.getTopPackageName(window);

        // foregroundPackage must be non-null here, since equals is called on it.
        if (!window.foregroundPackage.equals(window.pendingPackage) || msg.what > 0)
        {
            // When the top package is the one named in this check, the pending game state in
            // AppConfig is cleared.
            if (window.foregroundPackage.equals("com.game.motionelf"))
            {
                AppConfig.awaitingForeground = false;
                AppConfig.lastForegroundApp = "";
            }

            // Updated before dispatch so that the next poll with what 0 skips an unchanged
            // package.
            window.pendingPackage = window.foregroundPackage;

            if (AppConfig.isAnyConnected())
            {
                window.onForegroundApp(msg.what, window.pendingPackage);
            }
            else
            {
                window.needsOrientationCheck = false;
                // With nothing connected, codes 1 and 5 also stop the touch controller and the
                // floating icon.
                if (msg.what == 1 || msg.what == 5)
                {
                    window.hideBackgroundTouch();
                    window.stopFloatingIcon();
                }
                window.reportStatus(false, window.pendingPackage, msg.what);
            }
        }

        if (AppConfig.isAnyConnected() && window.touchController != null)
        {
            window.touchController.tickCountdown();
        }
    }
}
