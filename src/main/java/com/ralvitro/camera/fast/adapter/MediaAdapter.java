/*
 * Loads each MediaModel's file into a thumbnail with Glide and shows a check mark when the public
 * selected list contains it; the picker screen owns that list and changes it directly.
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

import java.util.List;

/**
 * Picture thumbnails in a grid; items in selected (when set) are marked.
 */
public class MediaAdapter extends BaseQuickAdapter<MediaModel, QuickViewHolder> {

    public List<MediaModel> selected;

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_media, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, MediaModel item) {
        Glide.with(holder.itemView).load(item.getPath()).into((ImageView) holder.getView(R.id.iv_item));
        // A null list means single-pick mode with no marks. contains uses MediaModel.equals, which
        // compares paths, so a reloaded model with the same path still shows as checked.
        holder.setVisible(R.id.tv_check, selected != null && selected.contains(item));
    }
}
