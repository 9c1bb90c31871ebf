// Stand-in for the magic library's filter types: each filter is a colour matrix.
package lib.magic.core.engine.filter.type;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public enum FilterType {
    NONE("原图", 1, 1, 1, 1), GRAY("黑白", 0, 1, 1, 1), VIVID("鲜艳", 1.6f, 1, 1, 1),
    WARM("暖色", 1, 1.15f, 1, .8f), COOL("冷色", 1, .85f, 1, 1.2f);

    public final String title;
    private final float saturation, r, g, b;

    FilterType(String title, float saturation, float r, float g, float b) {
        this.title = title;
        this.saturation = saturation;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public Bitmap apply(Bitmap src) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(r, g, b, 1);
        matrix.postConcat(scale);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
