/*
 * TextView subclass with only the code and XML-inflation constructors, adding no behaviour so
 * layouts can name it.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the app's layouts.
 */
public class TVTextView extends TextView {

    public TVTextView(Context context) {
        super(context);
    }

    public TVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
