/*
 * Treats msg.what as an index into the owner's configItems and applies that item. An existing
 * local file is loaded, the owner is refreshed and FloatingWindow's handlers are notified;
 * otherwise a type 1 item with a path starts showItemLoading.
 */
package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ItemSelectHandler extends Handler {
    final FloatingController owner;
    ItemSelectHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        // Out-of-range indexes, such as -1, skip straight to the list teardown check.
        if (msg.what >= 0 && msg.what < this.owner.configItems.size()) {
            ConfigItem item = (ConfigItem) this.owner.configItems.get(msg.what);
            if (item != null) {
                // A local file takes priority. Only type 1 items with a non-empty URL fall back to
                // the download (showItemLoading).
                if (item.getFile().exists()) {
                    this.owner.loadConfigFile(item.getFile());
                    this.owner.refresh();
                    ((FloatingWindow) this.owner.context).exitHandler.sendEmptyMessage(0);
                    ((FloatingWindow) this.owner.context).keyHandler.sendEmptyMessage(2);
                } else if (item.getType() == 1 && !item.getFilePath().equals("")) {
                    this.owner.showItemLoading(item);
                }
            }
        }
        // The list is destroyed after every message, invalid indexes included, unless
        // AppConfig.x9Connected holds.
        if (!AppConfig.x9Connected) {
            this.owner.destroyConfigList();
        }
    }
}
