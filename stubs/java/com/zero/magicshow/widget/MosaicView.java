// Stand-in for the magic library's mosaic view: touch paints mosaic blocks, with undo and redo.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MosaicView extends View {
    private final ArrayList<ArrayList<PointF>> done = new ArrayList<>(), undone = new ArrayList<>();
    private final Paint paint = new Paint();
    private Bitmap source, result;
    private Canvas canvas;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        done.clear();
        undone.clear();
        render();
    }

    /** Whether any mosaic is painted. */
    public boolean o() {
        return !done.isEmpty();
    }

    /** Undo. */
    public void q() {
        if (o()) undone.add(done.remove(done.size() - 1));
        render();
    }

    /** Redo. */
    public void j() {
        if (!undone.isEmpty()) done.add(undone.remove(undone.size() - 1));
        render();
    }

    public Bitmap getImageBitmap() {
        return result;
    }

    private void render() {
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(result);
        for (ArrayList<PointF> stroke : done) for (PointF p : stroke) paint(p);
        invalidate();
    }

    // Fills the blocks around p, each with the source colour at its centre.
    private void paint(PointF p) {
        int w = source.getWidth(), h = source.getHeight(), s = Math.max(8, w / 40);
        for (int x = ((int) p.x / s - 2) * s; x <= p.x + 2 * s; x += s) {
            for (int y = ((int) p.y / s - 2) * s; y <= p.y + 2 * s; y += s) {
                if (x < 0 || y < 0 || x >= w || y >= h) continue;
                paint.setColor(source.getPixel(Math.min(x + s / 2, w - 1), Math.min(y + s / 2, h - 1)));
                canvas.drawRect(x, y, x + s, y + s, paint);
            }
        }
    }

    private float scale() {
        return Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
    }

    @Override
    protected void onDraw(Canvas c) {
        if (result == null) return;
        float k = scale();
        c.translate((getWidth() - source.getWidth() * k) / 2, (getHeight() - source.getHeight() * k) / 2);
        c.scale(k, k);
        c.drawBitmap(result, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (source == null) return false;
        float k = scale();
        PointF p = new PointF((e.getX() - (getWidth() - source.getWidth() * k) / 2) / k,
                (e.getY() - (getHeight() - source.getHeight() * k) / 2) / k);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            done.add(new ArrayList<>());
            undone.clear();
        }
        done.get(done.size() - 1).add(p);
        paint(p);
        invalidate();
        return true;
    }
}
