// Stand-in for the magic library's graffiti view: touch draws in colour and width, the eraser clears.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean eraser, drawn;
    private float eraserWidth = 20, graffitiWidth = 10, lastX, lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the drawing size. */
    public void e(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /** Whether anything is drawn. */
    public boolean d() {
        return drawn;
    }

    /** Whether the eraser is on. */
    public boolean c() {
        return eraser;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setEraser(boolean on) {
        eraser = on;
        paint.setXfermode(on ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public Bitmap getPaintBit() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
        }
        paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
        canvas.drawLine(lastX, lastY, lastX = e.getX(), lastY = e.getY(), paint);
        drawn |= !eraser;
        invalidate();
        return true;
    }
}
