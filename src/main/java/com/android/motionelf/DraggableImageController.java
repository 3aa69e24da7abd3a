/*
 * Drag-and-drop state for one stick marker on the editor, handled in the same DOWN, MOVE and UP
 * steps as ActiveConfig and with the same slop and anchor test. A stick also carries a radius in
 * pixels, which show, zoomIn, zoomOut, stopAction and reset change. UP removes, places or asks for
 * the stick panel. Unlike a key, placing a stick sends no hint.
 */
package com.android.motionelf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One stick on the X9 key-mapping editor (SelfDefineConfigPanel calls it a JoystickView): a ring
 * of a given radius dragged to where the stick's touches start, dropped on the anchor to take it
 * off. A tap on a placed stick asks the editor for the stick panel (mode message 300).
 * touchX/touchY are the centre in screen pixels, action the stick mode "mode,a,b,c[,name]".
 */
public class DraggableImageController {
    /**
     * A fraction of the screen height: at a height of 1080 the default radius is 162 px.
     */
    static final float DEFAULT_RADIUS = 0.15f;

    public boolean shown = false;
    public float touchX = 0;
    public float touchY = 0;
    public JoystickMapping action = new JoystickMapping(AppConfig.modeDescriptors[0]);
    /**
     * Computed from the screen height at construction time, so a later height change reaches the
     * radius only through show, reset or stopAction.
     */
    float radius = DEFAULT_RADIUS * AppConfig.screenHeight;

    final Context context;
    final ImageView view;
    final Handler modeHandler;
    ImageView anchor = null;
    private float downX, downY, startX, startY;
    private boolean moved;

    public DraggableImageController(Context c, ImageView stickView, Handler handler) {
        context = c;
        view = stickView;
        modeHandler = handler;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onStickTouch(event);
            }
        });
    }

    /** The radius in pixels. */
    public float getOffset() {
        return radius;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAnchor(ImageView plusButton) {
        anchor = plusButton;
    }

    /** Places the stick at fractions of w and h, with a radius as a fraction of the screen height. */
    public void show(float xFrac, float yFrac, float radiusFrac, String mode, float w, float h) {
        action = new JoystickMapping(mode);
        // The radius is scaled by screen height alone, whatever w and h are: 0.2 at a height of
        // 1080 gives 216 px.
        radius = radiusFrac * AppConfig.screenHeight;
        place(xFrac * w, yFrac * h);
        shown = true;
        setVisible(true);
    }

    public void reset() {
        shown = false;
        action = new JoystickMapping(AppConfig.modeDescriptors[0]);
        radius = DEFAULT_RADIUS * AppConfig.screenHeight;
        view.setTranslationX(0);
        view.setTranslationY(0);
        touchX = view.getLeft() + view.getWidth() / 2f;
        touchY = view.getTop() + view.getHeight() / 2f;
    }

    public void zoomIn() {
        // Grows by 10% per call, capped at half the screen height: 162 becomes 178.2, and at a
        // height of 1080 it stops at 540.
        radius = Math.min(radius * 1.1f, AppConfig.screenHeight / 2f);
    }

    public void zoomOut() {
        // Shrinks by 10% per call, with a floor of a twentieth of the screen height, 54 px at a
        // height of 1080.
        radius = Math.max(radius / 1.1f, AppConfig.screenHeight / 20f);
    }

    /** A mode without a radius was chosen: the radius goes back to its default. */
    public void stopAction() {
        radius = DEFAULT_RADIUS * AppConfig.screenHeight;
    }

    void place(float px, float py) {
        touchX = px;
        touchY = py;
        view.setX(px - view.getWidth() / 2f);
        view.setY(py - view.getHeight() / 2f);
    }

    boolean onStickTouch(MotionEvent event) {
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
                // Once past the slop the drag stays on, even if the finger comes back near its
                // start.
                if (moved || Math.abs(dx) > ActiveConfig.TOUCH_SLOP || Math.abs(dy) > ActiveConfig.TOUCH_SLOP) {
                    moved = true;
                    place(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved && ActiveConfig.isOverAnchor(anchor, event)) {
                    reset();
                } else if (moved || !shown) {
                    place(startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                    // shown is set directly here, so unlike a key no hint message is sent.
                    shown = true;
                } else {
                    Message msg = new Message();
                    // A tap on a shown stick sends 300 with the stick as obj, so the receiver
                    // knows which one to edit.
                    msg.what = 300;
                    msg.obj = this;
                    modeHandler.sendMessage(msg);
                }
                return true;
        }
        return false;
    }
}
