/*
 * Loads a key-mapping configuration on click. It then refreshes the owner, broadcasts the active
 * config, and sends 0 to FloatingWindow's exit handler and 2 to its key handler, in that order.
 */
package com.android.motionelf;

import android.view.View;

class ConfigLoadClickListener implements View.OnClickListener {
    final FloatingController owner;
    ConfigLoadClickListener(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void onClick(View v) {
        // A null FloatingWindow.instance falls through to the default file instead of the named
        // one.
        if (FloatingWindow.instance != null && FloatingWindow.instance.forceRemote) {
            this.owner.loadCfg("test_keymapping", ".x9.cfg");
        } else {
            this.owner.loadDefaultCfg(".x9.cfg");
        }
        this.owner.refresh();
        AppConfig.broadcastActiveConfig();
        ((FloatingWindow) this.owner.context).exitHandler.sendEmptyMessage(0);
        ((FloatingWindow) this.owner.context).keyHandler.sendEmptyMessage(2);
    }
}
