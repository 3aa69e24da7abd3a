package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

class ClearRefHandler extends Handler {
    final FloatingController owner;
    ClearRefHandler(FloatingController ref) {
        this.owner = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0 drops firstRef and 1 drops secondRef. Any other value leaves both references
        // unchanged.
        switch (msg.what) {
            case 0:
                owner.keyConfigDialog = null;
                break;
            case 1:
                owner.selfDefinePanel = null;
                break;
            case 2:
                // the clean button
                new ClearConfigClickListener(owner).onClick(null);
                break;
        }
    }
}
