/*
 * Decodes a raw resource as RGB_565, two bytes a pixel with no alpha, half the memory of the
 * default ARGB_8888.
 */
package com.velraria.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads images with little memory.
 */
public class ImageUtils {

    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
    }
}
