/*
 * EditText subclass with only the code and XML-inflation constructors, adding no behaviour so
 * layouts can name it.
 */
package com.tormeren.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText of the app's layouts.
 */
public class TVEditText extends EditText {

    public TVEditText(Context context) {
        super(context);
    }

    public TVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
