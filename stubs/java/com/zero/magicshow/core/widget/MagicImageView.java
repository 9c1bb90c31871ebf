// Stand-in for the magic library's filter image view: shows the picture with the chosen filter.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.magic.core.engine.filter.type.FilterType;

public class MagicImageView extends ImageView {
    private Bitmap source, filtered;
    private FilterType type = FilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        show();
    }

    public void setFilter(FilterType type) {
        this.type = type;
        show();
    }

    public FilterType getFilterType() {
        return type;
    }

    /** Renders the filter into the result bitmap. */
    public void h() {
        filtered = type.apply(source);
    }

    public Bitmap getBitmap() {
        return filtered;
    }

    private void show() {
        h();
        super.setImageBitmap(filtered);
    }
}
