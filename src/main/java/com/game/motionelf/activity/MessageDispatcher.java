/*
 * Stores server answers on a worker thread and passes parsed results to a UI handler. start must
 * run before dispatch can save anything; stop ends the worker, after which dispatch still asks for
 * startup data but no longer saves. save writes each answer kind to its own place: all games into
 * the "GameList" preferences, and the others into configStore slots (2 to 1, 9 to 3, 3 to 8, 8 to
 * 9, 6 to 6). Unknown kinds are not saved.
 */
package com.game.motionelf.activity;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Keeps the server's raw answers for the next start on a worker thread (dispatch: 1 all games,
 * 2 home, 9 videos, 3 categories, 8 TV categories, 6 start image config), and hands parsed
 * results (post, what 10) to the UI handler.
 */
class MessageDispatcher {
    final ActivityMotionelf owner;
    /**
     * Target for post. It starts as the owner's resultHandler, and setHandler can replace it or
     * set it to null.
     */
    private Handler handler;
    private HandlerThread thread;
    /**
     * Handler on the worker thread's looper; it is null until start runs.
     */
    private Handler worker;

    MessageDispatcher(ActivityMotionelf owner) {
        this.owner = owner;
        this.handler = owner.resultHandler;
    }

    void start() {
        thread = new HandlerThread("MessageDispatcher");
        thread.start();
        worker = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                save(msg.what, (String) msg.obj);
            }
        };
    }

    void stop() {
        if (thread != null) {
            // quitSafely lets messages already due finish before the looper ends. Setting the
            // thread to null makes later dispatch calls skip saving.
            thread.quitSafely();
            thread = null;
        }
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    void dispatch(Message msg) {
        if (thread != null) {
            // A new Message with the same what and obj is queued, because the caller's message may
            // still be in use and one Message cannot be queued twice.
            worker.sendMessage(Message.obtain(worker, msg.what, msg.obj));
        }
        // The home data has come while its request still counts as sent: the rest of the
        // startup data (videos, all games, categories) is asked for now.
        if (msg.what == 2) {
            owner.requestStartupData();
        }
    }

    void post(Message msg) {
        if (handler != null) {
            // With no handler set, the result is dropped.
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the worker thread, so the blocking commit does not hold up the UI.
     */
    void save(int what, String text) {
        if (what == 1) {
            owner.getSharedPreferences("GameList", Context.MODE_PRIVATE).edit().putString("AllGame", text).commit();
        } else if (what == 2) {
            owner.configStore.set(1, text);
        } else if (what == 9) {
            owner.configStore.set(3, text);
        } else if (what == 3) {
            owner.configStore.set(8, text);
        } else if (what == 8) {
            owner.configStore.set(9, text);
        } else if (what == 6) {
            owner.configStore.set(6, text);
        }
    }
}
