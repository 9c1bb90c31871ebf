package com.ralvitro.camera.fast.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Draws the overlay, scaled to the picture's size, onto a copy of the picture.
     */
    public static Bitmap mergeBitmap(Bitmap picture, Bitmap overlay) {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }
}
