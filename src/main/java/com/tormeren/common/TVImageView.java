/*
 * ImageView subclass with only the code and XML-inflation constructors, adding no behaviour so
 * layouts can name it.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the app's layouts.
 */
public class TVImageView extends ImageView {

    public TVImageView(Context context) {
        super(context);
    }

    public TVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
