/*
 * Feeds a fixed list of format names to an AdapterView, one item_format row each, and uses the
 * position as the item id.
 */
package com.ralvitro.camera.fast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitro.camera.fast.R;

import java.util.List;

/**
 * Output format names for the format list popup.
 */
public class FormatAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> formats;

    public FormatAdapter(Context context, List<String> formats) {
        this.context = context;
        this.formats = formats;
    }

    @Override
    public int getCount() {
        return formats.size();
    }

    @Override
    public String getItem(int i) {
        return formats.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Recycled rows are reused and only their text is reset. The cast below depends on
        // item_format's root being a TextView.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_format, parent, false);
        ((TextView) view).setText(getItem(i));
        return view;
    }
}
