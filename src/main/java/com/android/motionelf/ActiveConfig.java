/*
 * Drag-and-drop state for one key marker on the key-mapping editor. The constructor routes the
 * view's touches to onKeyTouch, which handles each gesture in three steps. DOWN stores the
 * finger's raw start and the view's centre. MOVE turns the raw offset into a new centre through
 * place. UP chooses between removing the key (reset), placing it (place, then activate) and asking
 * for its dialog. place keeps x and y in step with the view, while show and reset set position,
 * mapping and active from outside.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One pad key on the X9 key-mapping editor (KeyConfigDialog calls it a KeyButtonView): its view
 * is dragged from the palette to the screen point it will touch, and dropped on the anchor
 * (the editor's plus/recycle button) to take it off again. A tap on a placed key asks the editor
 * for the key config dialog (hint message 200); placing LT or the right thumb key asks for their
 * hints (1012, 1015). x and y are the point in screen pixels, mapping what the touch does.
 */
public class ActiveConfig {
    /**
     * Raw pixels a finger must travel on either axis before a press becomes a drag;
     * DraggableImageController uses the same value.
     */
    static final int TOUCH_SLOP = 10;

    /**
     * Set by activate and cleared by reset; it tells a first placement apart from a tap on a key
     * that is already placed.
     */
    public boolean active = false;
    public int keyCode;
    public float x = 0;
    public float y = 0;
    public ButtonMapping mapping = new ButtonMapping(AppConfig.gestureDescriptors[0]);

    final Context context;
    final ImageView view;
    final Handler hintHandler;
    ImageView anchor = null;
    /**
     * Written on ACTION_DOWN and read on every later MOVE and UP, so a drag always measures from
     * where the press began.
     */
    private float downX, downY, startX, startY;
    private boolean moved;

    public ActiveConfig(Context c, ImageView keyView, int code, Handler handler) {
        context = c;
        view = keyView;
        keyCode = code;
        hintHandler = handler;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onKeyTouch(event);
            }
        });
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAnchor(ImageView plusButton) {
        anchor = plusButton;
    }

    /** Places the key at a point given as fractions of w and h, with its gesture as "code,value[,name]". */
    public void show(float xFrac, float yFrac, String gesture, float w, float h) {
        mapping = new ButtonMapping(gesture);
        place(xFrac * w, yFrac * h);
        activate();
        setVisible(true);
    }

    /** Back to the palette, with the plain touch gesture. */
    public void reset() {
        active = false;
        mapping = new ButtonMapping(AppConfig.gestureDescriptors[0]);
        view.setTranslationX(0);
        view.setTranslationY(0);
        // With the translation zeroed the view is back at its layout spot, so x and y become that
        // spot's centre.
        x = view.getLeft() + view.getWidth() / 2f;
        y = view.getTop() + view.getHeight() / 2f;
    }

    void place(float px, float py) {
        x = px;
        y = py;
        // Centres the view on the point: an 80 px wide view placed at x 500 gets its left edge at
        // 460.
        view.setX(px - view.getWidth() / 2f);
        view.setY(py - view.getHeight() / 2f);
    }

    private void activate() {
        // Only the change from inactive to active sends the hint, so key 12 sends 1012 once, not
        // on every drop.
        if (!active && (keyCode == 12 || keyCode == 15)) {
            hintHandler.sendEmptyMessage(1000 + keyCode);
        }
        active = true;
    }

    boolean onKeyTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getX() + view.getWidth() / 2f;
                startY = view.getY() + view.getHeight() / 2f;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop, the drag stays on even if the finger comes back: dx 12 sets
                // moved, and a later dx 3 still moves the view.
                if (moved || Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    moved = true;
                    place(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drop counts on the anchor only after a real drag, so a tap on a key lying over
                // the anchor never removes it.
                if (moved && isOverAnchor(anchor, event)) {
                    reset();
                } else if (moved || !active) {
                    place(startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                    activate();
                } else {
                    // A tap on a placed key sends 200 with the key itself as obj, so the receiver
                    // knows which key to edit.
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = this;
                    hintHandler.sendMessage(msg);
                }
                return true;
        }
        // Other actions, ACTION_CANCEL among them, are not consumed; a drag ended that way keeps
        // its last place without going through activate.
        return false;
    }

    /** Whether the event ends over the visible anchor (the editor's plus/recycle button). */
    static boolean isOverAnchor(ImageView anchor, MotionEvent event) {
        if (anchor == null || anchor.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect r = new Rect();
        // The anchor's rectangle and the raw point are both in screen coordinates; a fully clipped
        // anchor yields no rectangle, so the result is false.
        return anchor.getGlobalVisibleRect(r) && r.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
