/*
 * Button subclass with only the code and XML-inflation constructors, adding no behaviour so
 * layouts can name it.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button of the app's layouts.
 */
public class TVButton extends Button {

    public TVButton(Context context) {
        super(context);
    }

    public TVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
