package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.motionelf.R;

public class KeyIndicatorM3 
{
	public Context context;
	
	/**
	 * Set only by attach; resetFlags clears it, so a fresh createView starts detached.
	 */
	boolean attached = false;
	boolean keyDown = false;
	/**
	 * Cleared by suspend and set by resume; resetFlags leaves it as is, so a suspended indicator
	 * stays suspended across createView.
	 */
	boolean shouldShow = true;
	boolean locked = false;
	boolean showWhenReady = false; // whether should show once ready
	boolean trackingOn = false;
	
	private int counter = 0;
	private Handler handler = null;
	
	private WindowManager windowManager;
	View rootView;
	
	public ImageView volMinus;
	public ImageView volPlus;
	public ImageView searchKey;
	public ImageView enterKey;
	public ImageView menuKey;
	public ImageView upKey;
	public ImageView leftKey;
	public ImageView downKey;
	public ImageView rightKey;
	public ImageView mlKey;
	
	public KeyIndicatorM3(Context c)
	{
		context = c;
	}
	
	/**
	 * isMaster decides whether this attach shows the overlay; refreshKeys runs either way, so keys
	 * are current when the overlay is shown later.
	 */
	public void attach(boolean isMaster) 
	{
		attached = true;		
		showWhenReady = isMaster;
		
		refreshKeys();
		
		if (showWhenReady)
		{
			showIfReady();
		}
	}
	
	public void showIfReady()
	{
		// if everything is ready, show indicator
		if (attached)
		{
			if (showWhenReady && shouldShow)
			{
				rootView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void placeKey(int keycode, int x, int y)
	{
	}
	
	public void showKey(int keycode, int x, int y)
	{
		// Codes with no case fall through to default and leave every view unchanged; each listed
		// code moves and reveals only its own image.
		switch (keycode)
		{
		case 2:
			upKey.setX(x); upKey.setY(y); upKey.setVisibility(View.VISIBLE);
			break;
		case 13:
			downKey.setX(x); downKey.setY(y); downKey.setVisibility(View.VISIBLE);
			break;
		case 5:
			leftKey.setX(x); leftKey.setY(y); leftKey.setVisibility(View.VISIBLE);
			break;
		case 3:
			rightKey.setX(x); rightKey.setY(y); rightKey.setVisibility(View.VISIBLE);
			break;
		case 9:
			searchKey.setX(x); searchKey.setY(y);
			searchKey.setVisibility(View.VISIBLE);
			break;
		case 0:
			mlKey.setX(x); mlKey.setY(y); mlKey.setVisibility(View.VISIBLE);
			break;
		case 10:
			volPlus.setX(x); volPlus.setY(y); volPlus.setVisibility(View.VISIBLE);
			break;
		case 11:
			volMinus.setX(x); volMinus.setY(y); volMinus.setVisibility(View.VISIBLE);
			break;
		case 1:
			enterKey.setX(x); enterKey.setY(y); enterKey.setVisibility(View.VISIBLE);
			break;
		case 8:
			menuKey.setX(x); menuKey.setY(y); menuKey.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	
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
		// Needs createView first, since rootView is only set there.
		rootView.setVisibility(View.GONE);
	}
	
	public void releaseViews()
	{
		volMinus = null;
		volPlus = null;
		searchKey = null;
		enterKey = null;
		menuKey = null;
		upKey = null;
		leftKey = null;
		downKey = null;
		rightKey = null;
		mlKey = null;
	}
	
	public void destroy()
	{
        // Views are released before hideRoot, which still works because it uses rootView, not the
        // key fields; rootView stays set after removal.
        releaseViews();		
        hideRoot();
		windowManager.removeView(rootView);
	}
	
	public void createView()
	{
		rootView = View.inflate(context, R.layout.service_key_ind_m3, null);
		
		volMinus = (ImageView) rootView.findViewById(R.id.m3_volm);
		volPlus = (ImageView) rootView.findViewById(R.id.m3_volp);
		searchKey = (ImageView) rootView.findViewById(R.id.m3_search);
		enterKey = (ImageView) rootView.findViewById(R.id.m3_enter);
		menuKey = (ImageView) rootView.findViewById(R.id.m3_menu);
		upKey = (ImageView) rootView.findViewById(R.id.m3_up);
		leftKey = (ImageView) rootView.findViewById(R.id.m3_left);
		downKey = (ImageView) rootView.findViewById(R.id.m3_down);
		rightKey = (ImageView) rootView.findViewById(R.id.m3_right);
		mlKey = (ImageView) rootView.findViewById(R.id.m3_ml);
	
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
		
		// TYPE_SYSTEM_OVERLAY with alpha 0.7 draws the keys semi-transparent above other windows.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		params.alpha = 0.7f;
		
		windowManager.addView(rootView, params);
		// The overlay starts hidden; only showIfReady makes it visible.
		hideRoot();		
	}
	
	public void hideAllKeys()
	{
		// Every image is hidden first, so only keys found in the current profiles reappear.
		volMinus.setVisibility(View.INVISIBLE);
		volPlus.setVisibility(View.INVISIBLE);
		searchKey.setVisibility(View.INVISIBLE);
		enterKey.setVisibility(View.INVISIBLE);
		menuKey.setVisibility(View.INVISIBLE);
		
		upKey.setVisibility(View.INVISIBLE);
		leftKey.setVisibility(View.INVISIBLE);
		downKey.setVisibility(View.INVISIBLE);
		rightKey.setVisibility(View.INVISIBLE);
		mlKey.setVisibility(View.INVISIBLE);
		
		for (int i = 1; i <= 17; i++)
		{
		}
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
			if (shouldShow)
			{
				suspend();
			}
			else
			{
				resume();
			}
		}		
	}
	
	public void resetFlags()
	{
		attached = false;
		keyDown = false;
		showWhenReady = false;
		trackingOn = false;
	}

	// synchronize internal info with remote sensor listener data
	// and redraw if necessary
	public void refreshKeys()
	{
		hideAllKeys();
		
		// Assumes RemoteSensorListener.instance is set and the views exist; each entry is cast to
		// ControllerProfile.
		for (int j = 0; j < RemoteSensorListener.instance.events.size(); j++)
		{
			ControllerProfile profile = (ControllerProfile) RemoteSensorListener.instance.events.get(j);
			// Only the low six bits select the key, so keyCode 69 (0x45) gives 69 & 63 = 5, the
			// left key.
			int keycode = profile.keyCode & 0x3F;

			// Profiles in STATE_ON with a code below 19 go to placeKey for visible actions 1, 21,
			// 27, 22 or 23, and always get setKeyText.
			if (profile.state == StateCodes.STATE_ON)
			{
				if (keycode < 19)
				{
					if (profile.visible == true 
							&& (profile.action == 1 
							|| profile.action == 21
							|| profile.action == 27
							|| profile.action == 22
							|| profile.action == 23))
					{ // place key if necessary
						// Profile coordinates are scaled by screen size, so x 0.5 on a
						// 1920-pixel-wide screen gives 960.
						placeKey(keycode, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
					}
					setKeyText(keycode, profile.text);
				}
			}
			else if (profile.state == StateCodes.STATE_OFF)
			{
				// Only STATE_OFF profiles below code 14 reach showKey here.
				if (keycode < 14)
				{
					if (profile.visible == true)
					{ // place key if necessary
						if (profile.action == 1
								|| profile.action == 21
								|| profile.action == 27)
						{
							showKey(keycode, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
						}
						// Action 15 always shows the image for code 0, the mlKey, whatever the
						// profile's own code.
						if (profile.action == 15)
						{
							showKey(0, (int)(profile.x*DeviceState.screenWidth), (int)(profile.y*DeviceState.screenHeight));
						}
					}
					clearKeyText(keycode, profile.text);
				}
			}
		}
		
		// The device name is passed last, after every profile is handled.
		setStatusText(ConfigFlags.deviceName);
	}
}
