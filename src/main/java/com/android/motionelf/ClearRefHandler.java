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
        // 0 drops the key config dialog and 1 the stick panel (both removed themselves); 2 is the
        // clean button.
        switch (msg.what) {
            case 0:
                owner.keyConfigDialog = null;
                break;
            case 1:
                owner.selfDefinePanel = null;
                break;
            case 2:
                new ClearConfigClickListener(owner).onClick(null);
                break;
        }
    }
}
