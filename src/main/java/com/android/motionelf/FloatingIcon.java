package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormeren.app.uri.DeviceInfo;
import com.game.motionelf.R;

public class FloatingIcon
{
    public Context context;
		
	private View iconView = null;
	private ImageView mainButton = null;
	public WindowManager windowManager = null;

    public FloatingIcon(Context c) {
        context = c;
    }
	
	public void addToWindow()
	{
		final FloatingIcon me = this;
        iconView = View.inflate(context, R.layout.service_floating_mainicon, null);
		mainButton = (ImageView)iconView.findViewById(R.id.btn_main);
        mainButton.setOnTouchListener(new FloatingIconTouchListener(me));
		
        windowManager = (WindowManager) this.context.getSystemService("window");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.x = 0;
        // The vertical offset scales with DeviceState.scaleY, so a scale of 1.5 gives 75 * 1.5 =
        // 112.5, cast to 112 pixels from the top.
        final int offset = (int)(75*DeviceState.scaleY);
        params.y = offset;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touch-modal, so the icon takes only touches inside its own bounds.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP; // align to top left corner
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSPARENT;
        windowManager.addView(iconView, params);

	}
	
	public void applyIconStyle()
	{
		DeviceInfo.applyIconStyle(mainButton);		
	}
	
	public void destroy()
	{		
        applyIconStyle();
		iconView.setVisibility(View.GONE);
		windowManager.removeView(iconView);
		iconView = null;
		windowManager = null;
	}
	
	public void showIcon()
	{
		iconView.setVisibility(View.VISIBLE);
	}
	
	public void hideIcon()
	{
		iconView.setVisibility(View.GONE);
	}
}
