// Stand-in for the magic library's sticker view: tap selects a sticker, drag moves it.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class StickerView extends View {
    private final ArrayList<TextSticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint();
    private TextSticker current;
    private boolean locked;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFFFFFF);
    }

    public TextSticker getCurrentSticker() {
        return current;
    }

    /** Replaces the current sticker and redraws. */
    public void x(TextSticker sticker) {
        stickers.set(stickers.indexOf(current), sticker);
        current = sticker;
        invalidate();
    }

    /** Whether no sticker is added. */
    public boolean u() {
        return stickers.isEmpty();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** The stickers drawn into a bitmap of the view's size. */
    public Bitmap k() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (TextSticker s : stickers) s.draw(canvas);
        return bitmap;
    }

    void add(TextSticker sticker) {
        sticker.x = (getWidth() - sticker.paint.measureText(sticker.text)) / 2;
        sticker.y = getHeight() / 2f;
        stickers.add(current = sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextSticker s : stickers) s.draw(canvas);
        if (current != null && !locked) canvas.drawRect(current.bounds(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) return false;
        float x = e.getX(), y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (TextSticker s : stickers) if (s.bounds().contains(x, y)) current = s;
        } else if (current != null) {
            current.x += x - lastX;
            current.y += y - lastY;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
