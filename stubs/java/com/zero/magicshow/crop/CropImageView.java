// Stand-in for the magic library's crop view: drag inside the window to move it, drag a corner to resize it.
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final RectF window = new RectF();
    private final Paint paint = new Paint();
    private Bitmap source;
    private boolean fixed;
    private int ratioX = 1, ratioY = 1, corner;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        reset();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
    }

    /** Sets the aspect ratio, width to height. */
    public void u(int x, int y) {
        ratioX = x;
        ratioY = y;
        reset();
    }

    public Bitmap getCroppedImage() {
        float kx = (float) source.getWidth() / getWidth(), ky = (float) source.getHeight() / getHeight();
        int left = (int) (window.left * kx), top = (int) (window.top * ky);
        return Bitmap.createBitmap(source, left, top,
                Math.max(1, Math.min(source.getWidth() - left, (int) (window.width() * kx))),
                Math.max(1, Math.min(source.getHeight() - top, (int) (window.height() * ky))));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        reset();
    }

    // The largest centred window, of the ratio when fixed.
    private void reset() {
        float w = getWidth(), h = getHeight();
        if (fixed) {
            float s = Math.min(w / ratioX, h / ratioY);
            w = s * ratioX;
            h = s * ratioY;
        }
        window.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (source == null) return;
        c.drawBitmap(source, null, new Rect(0, 0, getWidth(), getHeight()), null);
        c.save();
        c.clipRect(window, Region.Op.DIFFERENCE);
        c.drawColor(0x99000000);
        c.restore();
        c.drawRect(window, paint);
    }

    // Corners: 0 left top, 1 right top, 2 right bottom, 3 left bottom.
    private float cornerX(int i) {
        return i % 4 == 0 || i % 4 == 3 ? window.left : window.right;
    }

    private float cornerY(int i) {
        return i % 4 < 2 ? window.top : window.bottom;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY(), w = getWidth(), h = getHeight();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            corner = -1;
            for (int i = 0; i < 4; i++) if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 60) corner = i;
        } else if (corner < 0) {
            window.offset(clamp(x - lastX, -window.left, w - window.right), clamp(y - lastY, -window.top, h - window.bottom));
        } else {
            float ax = cornerX(corner + 2), ay = cornerY(corner + 2), nx = clamp(x, 0, w), ny = clamp(y, 0, h);
            float sx = Math.signum(cornerX(corner) - ax), sy = Math.signum(cornerY(corner) - ay);
            if (fixed) ny = ay + sy * Math.abs(nx - ax) * ratioY / ratioX;
            if ((nx - ax) * sx > 60 && (ny - ay) * sy > 60 && ny >= 0 && ny <= h) {
                window.set(Math.min(ax, nx), Math.min(ay, ny), Math.max(ax, nx), Math.max(ay, ny));
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
