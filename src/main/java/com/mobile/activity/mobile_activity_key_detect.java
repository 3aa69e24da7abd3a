/*
 * Shows a controller test screen that lights an on-screen button while the matching gamepad key is
 * held and moves two stick images with the analog axes. Input is handled only while captureInput
 * is true. dispatchKeyEvent maps each key code to a button index for setButtonHighlight, and
 * onGenericMotionEvent clamps the X/Y and Z/RZ axes and offsets the stick images from their base
 * positions. onCreate records the static instance, which onDestroy clears, then sets display
 * metrics and builds the views; initViews also schedules PositionSyncRunnable one second later.
 * Back and Menu are consumed in onKeyDown, so the action bar's home item is the exit this class
 * handles itself.
 */
package com.mobile.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velraria.support.ViewTools;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;

public class mobile_activity_key_detect extends ActivityBase {
    private ActionBar actionBar = null;
    /**
     * Assigned in onCreate to the activity being created, and cleared when it is destroyed.
     */
    public static mobile_activity_key_detect instance   = null;

    /**
     * getActionBar can return null, for example under a theme with no action bar, so the title and
     * up arrow are set only when one exists.
     */
    private void setupActionBar()
    {
        actionBar = this.getActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("手柄键值测试");
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_color_actionbar));
        }

    }

    /**
     * Copies the default display metrics into DisplayUtil, whose scale later multiplies the stick
     * offsets in onGenericMotionEvent.
     */
    private void applyDisplayMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    private void initHook()
    {
    }

    /**
     * Largest stick offset, in unscaled units, for a fully deflected axis. It is multiplied by
     * DisplayUtil.scale, so at scale 2.0 an axis value of 1.0 moves the image 264 pixels from its
     * base.
     */
    public float stickRange = 132.0f;

    /**
     * Face buttons, reached in setButtonHighlight by indices 4, 5, 7 and 8 for A, B, X and Y.
     */
    private TVButton buttonA 	= null;
    private TVButton buttonB 	= null;
    private TVButton buttonX 	= null;
    private TVButton buttonY 	= null;

    /**
     * Shoulder and trigger buttons: Lb is 10, Rb 11, Lt 12 and Rt 13.
     */
    private TVButton buttonRb 	= null;
    private TVButton buttonRt 	= null;
    private TVButton buttonLb 	= null;
    private TVButton buttonLt	= null;

    /**
     * Stick images moved by onGenericMotionEvent and highlighted by indices 0x10 and 0x11.
     */
    ImageView leftStick = null;
    ImageView rightStick = null;

    /**
     * Stick-click buttons, indices 14 for the left and 15 for the right.
     */
    private TVButton buttonThumbL 	= null;
    private TVButton buttonThumbR	= null;

    /**
     * Select is index 6 and start is 9.
     */
    private TVButton buttonSelect 	= null;
    private TVButton buttonStart	= null;

    /**
     * Back, home and menu are indices 20, 21 and 22.
     */
    private TVButton buttonBack 	= null;
    private TVButton buttonHome 	= null;
    private TVButton buttonMenu 	= null;

    /**
     * D-pad buttons; the indices run 0 to 3 in the order up, right, down, left.
     */
    private TVButton buttonUp 	= null;
    private TVButton buttonDown	= null;
    private TVButton buttonLeft 	= null;
    private TVButton buttonRight	= null;


    /**
     * All view lookups in initViews follow setContentView at its top, because findViewById
     * searches the inflated layout.
     */
    private TVTextView focusText = null;
    /**
     * Inflates the layout, then looks up every button and stick view so setButtonHighlight and
     * onGenericMotionEvent can reach them. It has to run before input arrives, since those methods
     * read the fields directly.
     */
    public void initViews()
    {
        setContentView(R.layout.mobile_layout_activity_key_detect);
        setupActionBar();
        initHook();

        focusText = (TVTextView) findViewById(R.id.tv_focus);

        buttonA = (TVButton) findViewById(R.id.iv_a);
        buttonB = (TVButton) findViewById(R.id.iv_b);
        buttonX = (TVButton) findViewById(R.id.iv_x);
        buttonY = (TVButton) findViewById(R.id.iv_y);

        buttonRb = (TVButton) findViewById(R.id.iv_rb);
        buttonRt = (TVButton) findViewById(R.id.iv_rt);
        buttonLb = (TVButton) findViewById(R.id.iv_lb);
        buttonLt = (TVButton) findViewById(R.id.iv_lt);

        leftStick = (ImageView) findViewById(R.id.iv_lj);
        rightStick = (ImageView) findViewById(R.id.iv_rj);

        buttonThumbL = (TVButton) findViewById(R.id.iv_thumbl);
        buttonThumbR = (TVButton) findViewById(R.id.iv_thumbr);


        // A local Handler, separate from the handler field, created on the main thread during
        // onCreate. PositionSyncRunnable runs on it once, 1000 ms after the views are set up.
        Handler handler = new Handler();
        handler.postDelayed(new PositionSyncRunnable(this), 1000);

        buttonSelect = (TVButton) findViewById(R.id.iv_select);
        buttonStart = (TVButton) findViewById(R.id.iv_start);

        buttonBack = (TVButton) findViewById(R.id.iv_back);
        buttonHome = (TVButton) findViewById(R.id.iv_home);
        buttonMenu = (TVButton) findViewById(R.id.iv_menu);

        buttonUp = (TVButton) findViewById(R.id.iv_up);
        buttonDown = (TVButton) findViewById(R.id.iv_down);
        buttonLeft = (TVButton) findViewById(R.id.iv_left);
        buttonRight = (TVButton) findViewById(R.id.iv_right);

        ViewTools.initFocus(focusText);
    }
    /**
     * Field handler, given this activity through KeyDetectHandler's constructor. Field
     * initializers run while the activity is constructed on the main thread, so its messages are
     * handled there.
     */
    Handler handler = new KeyDetectHandler(this);

    // key is the on-screen button index used by dispatchKeyEvent, not a key code
    public void setButtonHighlight(int key, boolean highlight)
    {
        // Each index swaps one view's background between color_active and color_default. Indices
        // 18, 19, anything above 22 and anything below 0 fall to default and change nothing. For
        // example, setButtonHighlight(12, true) makes buttonLt active.
        switch(key)
        {
            case 0:
                buttonUp.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 2:
                buttonDown.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 3:
                buttonLeft.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 1:
                buttonRight.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;

            case 4:
                buttonA.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 5:
                buttonB.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 7:
                buttonX.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 8:
                buttonY.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;

            case 10:
                buttonLb.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 12:
                buttonLt.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 11:
                buttonRb.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 13:
                buttonRt.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 14:
                buttonThumbL.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 15:
                buttonThumbR.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 6:
                buttonSelect.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 9:
                buttonStart.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 20:
                buttonBack.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 21:
                buttonHome.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 22:
                buttonMenu.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            // 0x10 and 0x11 are 16 and 17, the two stick images; dispatchKeyEvent in this class
            // never passes them.
            case 0x10:
                leftStick.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            case 0x11:
                rightStick.setBackgroundResource((highlight)?R.drawable.color_active:R.drawable.color_default);
                break;
            default:
                break;
        }
    }


    /**
     * Last positions given to the stick images, recomputed on every captured motion event.
     */
    float leftStickX = 0;
    float leftStickY = 0;
    float rightStickX = 0;
    float rightStickY = 0;

    /**
     * Centres that the stick offsets are added to. They start at 0, which puts a centred stick at
     * the view origin.
     */
    float leftBaseX = 0;
    float leftBaseY = 0;
    float rightBaseX = 0;
    float rightBaseY = 0;

    /**
     * Gate for both dispatchKeyEvent and onGenericMotionEvent. It starts false, and while it is
     * false every key and motion event goes straight to the superclass.
     */
    public boolean captureInput = false;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every mapped key returns true on both down and up, consuming the event so the superclass
        // never sees it. This includes Back, so while capturing, Back only lights its button.
        if (captureInput) {
            // Down lights the key's button and up clears it, so a highlight lasts as long as the
            // key is held. Auto-repeat down events while the key is held just set the same
            // background again.
            if(event.getAction()== KeyEvent.ACTION_DOWN){
                //down


                switch(event.getKeyCode())
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        setButtonHighlight(0, true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        setButtonHighlight(2, true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        setButtonHighlight(3, true);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        setButtonHighlight(1, true);
                        return true;

                    // For example, KEYCODE_BUTTON_X maps to index 7 and so to buttonX; these
                    // indices are separate from the Android key codes.
                    case KeyEvent.KEYCODE_BUTTON_A:
                        setButtonHighlight(4, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_B:
                        setButtonHighlight(5, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_X:
                        setButtonHighlight(7, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_Y:
                        setButtonHighlight(8, true);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_L1:
                        setButtonHighlight(10, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_L2:
                        setButtonHighlight(12, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_R1:
                        setButtonHighlight(11, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_R2:
                        setButtonHighlight(13, true);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_THUMBL:
                        setButtonHighlight(14, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_THUMBR:
                        setButtonHighlight(15, true);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_SELECT:
                        setButtonHighlight(6, true);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_START:
                        setButtonHighlight(9, true);
                        return true;

                    // Back, Home and Menu map to 20, 21 and 22.
                    case KeyEvent.KEYCODE_BACK:
                        setButtonHighlight(20, true);
                        return true;
                    case KeyEvent.KEYCODE_HOME:
                        setButtonHighlight(21, true);
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        setButtonHighlight(22, true);
                        return true;
                }
            }else if(event.getAction()== KeyEvent.ACTION_UP){
                //up

                switch(event.getKeyCode())
                {
                    // The up switch mirrors the down switch case for case, passing false, so a
                    // changed mapping needs the same change in both.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        setButtonHighlight(0, false);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        setButtonHighlight(2, false);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        setButtonHighlight(3, false);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        setButtonHighlight(1, false);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_A:
                        setButtonHighlight(4, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_B:
                        setButtonHighlight(5, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_X:
                        setButtonHighlight(7, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_Y:
                        setButtonHighlight(8, false);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_L1:
                        setButtonHighlight(10, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_L2:
                        setButtonHighlight(12, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_R1:
                        setButtonHighlight(11, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_R2:
                        setButtonHighlight(13, false);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_THUMBL:
                        setButtonHighlight(14, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_THUMBR:
                        setButtonHighlight(15, false);
                        return true;

                    case KeyEvent.KEYCODE_BUTTON_SELECT:
                        setButtonHighlight(6, false);
                        return true;
                    case KeyEvent.KEYCODE_BUTTON_START:
                        setButtonHighlight(9, false);
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        setButtonHighlight(20, false);
                        return true;
                    case KeyEvent.KEYCODE_HOME:
                        setButtonHighlight(21, false);
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        setButtonHighlight(22, false);
                        return true;
                }
            }
        }

        // Reached when capture is off, when the action is neither down nor up, or when the key
        // code has no case. Such events get normal handling, which for a down event includes
        // onKeyDown below.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set first, so it already refers to this activity while the views are being
        // built.
        instance = this;
        applyDisplayMetrics();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check leaves instance alone when a newer key-detect activity was created
        // before this one was destroyed.
        if (instance == this)
            instance = null;
    }

    /**
     * Moves both stick images to follow the current axis values while capturing.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (captureInput) {
            // AXIS_X and AXIS_Y drive the left image; AXIS_Z and AXIS_RZ drive the right one.
            float leftX = event.getAxisValue(MotionEvent.AXIS_X);
            float leftY = event.getAxisValue(MotionEvent.AXIS_Y);
            float rightX = event.getAxisValue(MotionEvent.AXIS_Z);
            float rightY = event.getAxisValue(MotionEvent.AXIS_RZ);
            event.getAxisValue(MotionEvent.AXIS_HAT_X);
            event.getAxisValue(MotionEvent.AXIS_HAT_Y);

            // Each axis is clamped to -1..1, so a reading of 1.3 counts as 1.0 and a stick cannot
            // be drawn farther than stickRange times scale from its base.
            if (leftX < -1.0f) {
                leftX = -1.0f;
            } else if (leftX > 1.0f) {
                leftX = 1.0f;
            }
            if (leftY < -1.0f) {
                leftY = -1.0f;
            } else if (leftY > 1.0f) {
                leftY = 1.0f;
            }

            if (rightX < -1.0f) {
                rightX = -1.0f;
            } else if (rightX > 1.0f) {
                rightX = 1.0f;
            }
            if (rightY < -1.0f) {
                rightY = -1.0f;
            } else if (rightY > 1.0f) {
                rightY = 1.0f;
            }

            // move the stick images around their base positions
            leftStickX = leftBaseX + stickRange * leftX * DisplayUtil.scale;
            // Example: base 100, stickRange 132, leftY -0.5 and scale 1.5 give 100 + 132 × -0.5 ×
            // 1.5 = 1, so the image is placed at y 1.
            leftStickY = leftBaseY + stickRange * leftY * DisplayUtil.scale;

            // setX and setY set the view's visual position to these absolute values instead of
            // adding to the previous position.
            leftStick.setX(leftStickX);
            leftStick.setY(leftStickY);

            rightStickX = rightBaseX + stickRange * rightX * DisplayUtil.scale;
            rightStickY = rightBaseY + stickRange * rightY * DisplayUtil.scale;

            rightStick.setX(rightStickX);
            rightStick.setY(rightStickY);

        }

        // The event is not consumed here; the superclass result is returned even when the sticks
        // were moved.
        return super.onGenericMotionEvent(event);

    }

    /**
     * Returning true for Back and Menu keeps the superclass from handling those presses, whatever
     * captureInput is. Volume keys and all other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // consumed becomes true only for Back and Menu, so the method returns true for them and
        // the superclass result otherwise.
        boolean consumed = false;

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                break;
            case KeyEvent.KEYCODE_MENU:
                consumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            default:
                break;
        }

        return consumed?consumed:super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            // The up arrow finishes the screen and still returns the superclass result.
            case android.R.id.home:  // Press Back Icon
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Closes this screen when ActivityMotionelf has no instance on resume.
        if (ActivityMotionelf.getInstance()==null) {
            finish();
        }
    }
}
