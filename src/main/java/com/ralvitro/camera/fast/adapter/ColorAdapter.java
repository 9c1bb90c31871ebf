/*
 * Binds colour ints to swatch items and keeps one selected position, whose item gets a grey frame.
 * select moves the selection and redraws only the old and new items.
 */
package com.ralvitro.camera.fast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.ralvitro.camera.fast.R;

import java.util.List;

/**
 * Colour swatches; the selected one (the first at start) is framed.
 */
public class ColorAdapter extends BaseQuickAdapter<Integer, QuickViewHolder> {

    private int selected = 0;

    public ColorAdapter(List<Integer> colors) {
        super(colors);
    }

    /**
     * Selects the swatch at position; returns whether the selection changed.
     */
    public boolean select(int position) {
        // Returning false for the position already selected lets callers tell a repeat tap from a
        // real change.
        if (position == selected) return false;
        int old = selected;
        selected = position;
        // Both positions are notified so the old frame is cleared and the new one is drawn.
        notifyItemChanged(old);
        notifyItemChanged(position);
        return true;
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_color, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, Integer item) {
        holder.setBackgroundColor(R.id.v_color, item);
        holder.itemView.setBackgroundColor(position == selected ? Color.GRAY : Color.TRANSPARENT);
    }
}
