// Stand-in for the magic library's text sticker.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextSticker {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final String text;
    float x, y;

    TextSticker(String text, int color) {
        this.text = text;
        paint.setTextSize(64);
        B(color);
    }

    /** Sets the text colour. */
    public void B(int color) {
        paint.setColor(color);
    }

    void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }

    RectF bounds() {
        return new RectF(x, y + paint.ascent(), x + paint.measureText(text), y + paint.descent());
    }
}
