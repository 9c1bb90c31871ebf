/*
 * Binds picked MediaModels to item_picture rows and loads each path into iv_item with Glide. The
 * remove button iv_item2 in that layout gets no listener here, so the screen using the adapter
 * must attach one.
 */
package com.ralvitro.camera.fast.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.entity.MediaModel;

/**
 * Picked pictures in a row, each with a remove button (iv_item2).
 */
public class PictureAdapter extends BaseQuickAdapter<MediaModel, QuickViewHolder> {

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_picture, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, MediaModel item) {
        Glide.with(holder.itemView).load(item.getPath()).into((ImageView) holder.getView(R.id.iv_item));
    }
}
