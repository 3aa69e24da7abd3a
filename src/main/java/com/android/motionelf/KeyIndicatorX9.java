package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.game.motionelf.R;

public class KeyIndicatorX9
{
	public Context context;
	
	boolean attached = false;
	boolean keyDown = false;
	boolean shouldShow = true;
	boolean locked = false;
	boolean showWhenReady = false;
	/**
	 * Set from attach's isMaster and cleared by resetFlags; showIfReady requires it.
	 */
	boolean ready = false;
	
	private int counter = 0;
	
	private WindowManager windowManager;
	View rootView;  
	
	public View buttonA;
	public View buttonB;
	public View buttonX;
	public View buttonY;
	public View buttonL1;
	public View buttonR1;
	public View buttonR2;
	public View buttonStart;
	public View dpadUp;
	public View dpadLeft;
	public View dpadDown;
	public View dpadRight;
	public View buttonLT;
	public View buttonRT;
	public View joyLeft;
	public View joyRight;
 	
	public KeyIndicatorX9(Context c)
	{
		context = c;
	}
	
	/**
	 * isMaster becomes ready; the redraw runs regardless, so the images are current when shown
	 * later.
	 */
	public void attach(boolean isMaster) 
	{
		attached = true;		
		ready = isMaster;
		
		refreshKeys();
		
		if (ready)
		{
			showIfReady();
		}
	}
	
	/**
	 * Unlike the M3 indicator, shouldShow is not checked here; the x9Variant flag takes its place.
	 */
	public void showIfReady()
	{
		// if everything is ready, show indicator
		if (attached)
		{
			if (ready)
			{
				if (DeviceState.x9Variant)
					rootView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void showKeyAt(int keycode, int x, int y)
	{
		// Codes without a case, including 6, 14 and the joystick codes 16 and 17, leave everything
		// unchanged.
		switch (keycode)
		{
		case 4:
			buttonA.setX(x); buttonA.setY(y); buttonA.setVisibility(View.VISIBLE);
			break;
		case 5:
			buttonB.setX(x); buttonB.setY(y); buttonB.setVisibility(View.VISIBLE);
			break;
		case 7:
			buttonX.setX(x); buttonX.setY(y); buttonX.setVisibility(View.VISIBLE);
			break;
		case 8:
			buttonY.setX(x); buttonY.setY(y); buttonY.setVisibility(View.VISIBLE);
			break;
		case 9:
			buttonStart.setX(x); buttonStart.setY(y); buttonStart.setVisibility(View.VISIBLE);
			break;
		case 11:	
			buttonR1.setX(x); buttonR1.setY(y); buttonR1.setVisibility(View.VISIBLE);
			break;
		case 10:
			buttonL1.setX(x); buttonL1.setY(y); buttonL1.setVisibility(View.VISIBLE);
			break;
		case 12:
			buttonLT.setX(x); buttonLT.setY(y); buttonLT.setVisibility(View.VISIBLE);
			break;
		case 13:
			buttonR2.setX(x); buttonR2.setY(y); buttonR2.setVisibility(View.VISIBLE);
			break;
		case 15:
			buttonRT.setX(x); buttonRT.setY(y); buttonRT.setVisibility(View.VISIBLE);
			break;
		case 0:
			dpadUp.setX(x); dpadUp.setY(y); dpadUp.setVisibility(View.VISIBLE);
			break;
		case 1:
			dpadRight.setX(x); dpadRight.setY(y); dpadRight.setVisibility(View.VISIBLE);
			break;
		case 2:
			dpadDown.setX(x); dpadDown.setY(y); dpadDown.setVisibility(View.VISIBLE);
			break;
		case 3:
			dpadLeft.setX(x); dpadLeft.setY(y); dpadLeft.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	
	}
	
	public void placeKey(int keycode, int x, int y)
	{
	}
	
	public void placeJoystick(int keycode, int x, int y, float scale)
	{
		// Only 16 (joyLeft) and 17 (joyRight) are handled; other codes do nothing.
		switch (keycode)
		{
		case 17:
			positionStick(joyRight, x, y, scale);
			joyRight.setVisibility(View.VISIBLE);
			break;
		case 16:
			positionStick(joyLeft, x, y, scale);
			joyLeft.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void positionStick(View stick, float x, float y, float scale)
	{
		// Worked example: screenHeight 1080, scale 0.1 and scaleY 1 give width 108 and scaleFactor
		// 2*108/100 = 2.16.
		float width = DeviceState.screenHeight*scale;
		float scaleFactor = 2*width / (100*DeviceState.scaleY);
		stick.setScaleX(scaleFactor);
		stick.setScaleY(scaleFactor);
		// Position shifts back by width and forward by 40*scaleY, so in that example an x of 960
		// becomes 960 - 108 + 40 = 892.
		x = x - width + 40*DeviceState.scaleY;
		y = y - width + 40*DeviceState.scaleY;
		stick.setX(x);
		stick.setY(y);
	}
	
	public void clearKeyText(int keycode, String text)
	{
		
	}

	public void setKeyText(int keycode, String text)
	{
		
	}
	
	public void setStatusText(String text)
	{
		
	}
	
	public void hideRoot()
	{
		rootView.setVisibility(View.GONE);
	}
	
	public void releaseViews()
	{
		buttonA = null;
		buttonB = null;
		buttonX = null;
		buttonY = null;
		buttonL1 = null;
		buttonR1 = null;
		buttonR2 = null;
		buttonStart = null;
		dpadUp = null;
		dpadLeft = null;
		dpadDown = null;
		dpadRight = null;
		buttonLT = null;
		buttonRT = null;
		joyLeft = null;
		joyRight = null;
	}
	
	public void destroy()
	{
        // Must follow createView, since hideRoot and removeView need the rootView and
        // windowManager it sets; rootView stays set after releaseViews.
        releaseViews();		
        hideRoot();
		windowManager.removeView(rootView);
	}
	
	public void createView()
	{
		rootView = View.inflate(context, R.layout.service_key_ind_x9_new, null);
		
		buttonA = rootView.findViewById(R.id.x9_a);
		buttonB = rootView.findViewById(R.id.x9_b);
		buttonX = rootView.findViewById(R.id.x9_x);
		buttonY = rootView.findViewById(R.id.x9_y);
		buttonL1 = rootView.findViewById(R.id.x9_l1);
		buttonR1 = rootView.findViewById(R.id.x9_r1);
		buttonR2 = rootView.findViewById(R.id.x9_r2);
		buttonStart = rootView.findViewById(R.id.x9_start);
		dpadUp = rootView.findViewById(R.id.x9_up);
		dpadLeft = rootView.findViewById(R.id.x9_left);
		dpadDown = rootView.findViewById(R.id.x9_down);
		dpadRight = rootView.findViewById(R.id.x9_right);
		buttonLT = rootView.findViewById(R.id.x9_lt);
		buttonRT = rootView.findViewById(R.id.x9_thr);
		joyLeft = rootView.findViewById(R.id.x9_joy_left);
		joyRight = rootView.findViewById(R.id.x9_joy_right);
        
        resetFlags();
		
        windowManager = (WindowManager) this.context.getSystemService("window");
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.CENTER;
		
		// make sure we fill whole screen
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		// must-have for transparency
		params.format = PixelFormat.TRANSPARENT;
		
		// System overlay at 0.7 alpha, so windows beneath stay visible through the images.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		params.alpha = 0.7f;
		
		windowManager.addView(rootView, params);
		// Added hidden; it appears only through showIfReady.
		hideRoot();		
	}
	
	public void hideAllKeys()
	{
		buttonA.setVisibility(View.INVISIBLE);
		buttonB.setVisibility(View.INVISIBLE);
		buttonX.setVisibility(View.INVISIBLE);
		buttonY.setVisibility(View.INVISIBLE);
		
		dpadUp.setVisibility(View.INVISIBLE);
		dpadLeft.setVisibility(View.INVISIBLE);
		dpadRight.setVisibility(View.INVISIBLE);
		dpadDown.setVisibility(View.INVISIBLE);
		
		buttonL1.setVisibility(View.INVISIBLE);
		buttonR1.setVisibility(View.INVISIBLE);
		buttonR2.setVisibility(View.INVISIBLE);
		
		buttonStart.setVisibility(View.INVISIBLE);
		buttonLT.setVisibility(View.INVISIBLE);
		buttonRT.setVisibility(View.INVISIBLE);
	
		// Joysticks are set GONE and their scale reset to 1.0, so a stick not placed in this
		// refresh leaves no stale size behind.
		joyLeft.setVisibility(View.GONE);
		joyRight.setVisibility(View.GONE);
		joyLeft.setScaleX(1.0f);
		joyLeft.setScaleY(1.0f);
		joyRight.setScaleX(1.0f);
		joyRight.setScaleY(1.0f);
	}

	public void suspend()
	{
		if (attached)
		{
			shouldShow = false;
			hideRoot();
		}
	}
	public void resume()
	{
		if (attached)
		{
			shouldShow = true;
			showIfReady();
		}
	}
	public void toggle()
	{
		if (attached)
		{
			// Order matters: x9Variant is cleared after suspend and set before resume, because
			// resume calls showIfReady, which needs it true to show the overlay.
			if (shouldShow)
			{
				suspend();
				DeviceState.x9Variant = false;
			}
			else
			{
				DeviceState.x9Variant = true;
				resume();
			}
		}
	}
	
	/**
	 * Clears attach state so the overlay stays hidden until the next attach; shouldShow is kept.
	 */
	public void resetFlags()
	{
		attached = false;
		keyDown = false;
		showWhenReady = false;
		ready = false;
	}
	
	// synchronize internal info with remote sensor listener data
	// and redraw if necessary
	public void refreshKeys()
	{
		hideAllKeys();
		
		// Requires RemoteSensorListener.instance to be set.
		for (int j = 0; j < RemoteSensorListener.instance.events.size(); j++)
		{
			ControllerProfile profile = (ControllerProfile) RemoteSensorListener.instance.events.get(j);
			// The low six bits pick the key: keyCode 80 (0x50) gives 80 & 63 = 16, the left
			// joystick.
			int keycode = profile.keyCode & 0x3F;

			if (profile.state == StateCodes.STATE_ON)
			{
				if (keycode < 19)
				{
					switch (keycode)
					{
					// Sticks are drawn only when the floating window exists and forceRemote is
					// set; profile.scale sizes them.
					case 17:
					case 16:	
						if (FloatingWindow.instance != null && FloatingWindow.instance.forceRemote)
							placeJoystick(keycode, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight), profile.scale);
						break;
					default:
						// Other pressed keys show at their profile position for actions 1, 21, 27,
						// 22 or 23 while visible.
						if (profile.visible == true 
								&& (profile.action == 1 
								|| profile.action == 21
								|| profile.action == 27
								|| profile.action == 22
								|| profile.action == 23))
						{ // place key if necessary
							// x 0.25 on a 1920-pixel-wide screen gives 480.
							showKeyAt(keycode, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
						}
						break;
					}
					setKeyText(keycode, profile.text);
				}
			}
			else if (profile.state == StateCodes.STATE_OFF)
			{
				// Released profiles below code 14 are passed to placeKey rather than showKeyAt,
				// and action 15 passes code 0.
				if (keycode < 14)
				{
					if (profile.visible == true)
					{ // place key if necessary
						if (profile.action == 1
								|| profile.action == 21
								|| profile.action == 27)
						{
							placeKey(keycode, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
						}
						if (profile.action == 15)
						{
							placeKey(0, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
						}
					}
					clearKeyText(keycode, profile.text);
				}
			}
		}
		
		// The device name is handed over after all profiles are processed.
		setStatusText(ConfigFlags.deviceName);
	}

}
