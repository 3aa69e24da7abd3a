package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.io.File;

public class FloatingHelpView 
{
	public Context context = null;
	
	View rootView;
	// view references			
	public TVButton helpButton;
    public TVButton moreGameButton;
    public TVButton showHideButton;
    public TVButton editButton;
    public TVButton rootButton;
    
    public File configFile;
    
	View helpLayout = null;
	TVTextView toastText = null;
	private WindowManager windowManager;
	
	/**
	 * Gate for show and hide; while false those calls change nothing.
	 */
	boolean visible = true;
	boolean helpShowing = false;
	
	boolean active = true;
	boolean hidden = false;
	boolean busy = false;
	boolean paused = false;
	
	/**
	 * Ticks left before auto-hide; 0 means the countdown is off.
	 */
	private int countdown = 0;
	
	Handler eventHandler = null;
	/**
	 * Built with the constructing thread's looper, so hideRunnable runs on that thread.
	 */
	Handler uiHandler = new Handler();
	Runnable hideRunnable = new HideHelpRunnable(this);
    
	public FloatingHelpView(Context c)
	{
		context = c;
	}

    /**
     * Needs create first, since helpLayout and toastText are only set there.
     */
    private void updateToast()
	{
        if (!ConfigFlags.deviceName.equals("")) {
            helpLayout.setVisibility(View.VISIBLE);
            toastText.setText(ConfigFlags.deviceName);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

    }
	
	public void hideRoot()
	{
		if (rootView != null)
		{
			rootView.setVisibility(View.GONE);
		}
	}
	
	public void create(Handler handler)
	{
		rootView = View.inflate(context, R.layout.service_floating_help, null);
		
		helpLayout = rootView.findViewById(R.id.layout_help);
		toastText = (TVTextView)rootView.findViewById(R.id.tv_toast);
		
        rootButton = (TVButton) rootView.findViewById(R.id.layout_root);
		helpButton = (TVButton) rootView.findViewById(R.id.btn_help);
        moreGameButton = (TVButton) rootView.findViewById(R.id.btn_more_game);
        showHideButton = (TVButton) rootView.findViewById(R.id.btn_show_hide_config);
        editButton = (TVButton) rootView.findViewById(R.id.btn_edit_config);
        
        // NOT_FOCUSABLE leaves key input with the window behind, and NOT_TOUCH_MODAL lets touches
        // outside this window pass through.
        windowManager = (WindowManager) context.getSystemService("window");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.CENTER;
	
		// make sure we fill whole screen
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		// must-have for transparency
		params.format = PixelFormat.TRANSPARENT;
		
        windowManager.addView(rootView, params);
        
        bindListeners(handler);
	}
	
	public void setConfigFile(File file)
	{
		configFile = file;
	}
	
	public void onDetach()
	{
		
	}
	
	public void bindListeners(Handler handler)
	{
		// Kept so the listeners can check it at click time; destroy clears it, which silences
		// them.
		eventHandler = handler;
		
        editButton.setOnClickListener(new EditConfigClickListener(this));
        helpButton.setOnClickListener(new HelpClickListener(this));
        showHideButton.setOnClickListener(new ShowHideClickListener(this));
        moreGameButton.setOnClickListener(new MoreGameClickListener(this));
        rootButton.setOnClickListener(new ToggleHelpClickListener(this));

	}
	
	public void destroy()
	{	
		onDetach();

		rootView.setVisibility(View.GONE);
		windowManager.removeView(rootView);

        windowManager = null;
        rootView = null;
        
        helpButton = null;
        moreGameButton = null;
        showHideButton = null;
        editButton = null;
        rootButton = null;
        
        configFile = null;
        
        eventHandler = null;
	}
	
	public void onHidden()
	{
		
	}
	
	/**
	 * Returns true only on the call that takes countdown from 1 to 0, which after resetCountdown
	 * is the fifth call; while countdown is 0 it always returns false.
	 */
	public boolean tickCountdown()
	{
		if (countdown > 0)
		{
			countdown--;
			if (countdown == 0)
			{
				hide();
				
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.showFloatingIcon();
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	public void toggleHelp()
	{
		
		if (visible)
		{
			if(helpShowing)
			{
				hide();
				
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.showFloatingIcon();
				}
			}
			else
			{ // open help window
				// Without the x9 device, an existing game controller blocks opening, and the early
				// return also leaves countdown unchanged.
				if (!DeviceState.x9Connected)
				{
					if (FloatingWindow.instance.gameController != null)
					{
						return;
					}
				}
				
				show();
				
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.pauseFloatingIcon();
				}
			}
			
			// reset the countdown
			countdown = 0;
		}
		else
		{
			// When not visible, hideRunnable is scheduled 3000 ms later, but only if no game
			// controller exists.
			if (FloatingWindow.instance.gameController == null)
			{
				uiHandler.postDelayed(hideRunnable, 3000);
			}
		}
	}
	
	public void resetCountdown()
	{
		countdown = 5;
	}
	
	public void show()
	{	
		if (visible)
		{
			helpShowing = true;
			countdown = 0;
			
			rootView.setVisibility(View.VISIBLE);
			
	        updateToast();
		}
	}
	
	public void hide()
	{
		if (visible)
		{
			helpShowing = false;
			countdown = 0;
			rootView.setVisibility(View.GONE);
		}
	}
	
	public void makeInvisible()
	{
			// Unlike hide, this ignores the visible gate and uses INVISIBLE, which keeps the
			// view's layout space.
			helpShowing = false;
			countdown = 0;
			rootView.setVisibility(View.INVISIBLE);
	}
}
