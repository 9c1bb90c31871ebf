/*
 * Lists the device's pictures in a four-column grid and returns the chosen ones as a parcelable
 * list. The intent's PickerMediaParameter sets the mode. When max is above 1, the adapter's
 * selected list starts with the earlier picks and a confirm button is added. Otherwise selected
 * stays null and a single tap finishes the screen.
 */
package com.ralvitro.camera.fast.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.adapter.MediaAdapter;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.ralvitro.camera.fast.entity.MediaModel;
import com.ralvitro.camera.fast.entity.PickerMediaParameter;
import com.ralvitro.camera.fast.util.MediaLoader;

import java.util.ArrayList;

/**
 * The picture picker: with max 1 a tap returns that picture; otherwise taps toggle up to max
 * pictures and the confirm button returns them (at least min).
 */
public class PickerMediaActivity extends BaseActivity {

    private final MediaAdapter adapter = new MediaAdapter();
    private PickerMediaParameter parameter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    protected void initView() {
        // The parameter extra is required; without it the getMax call below throws.
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        if (parameter.getMax() > 1) {
            // The earlier picks are copied, so toggling here leaves the caller's list unchanged.
            adapter.selected = new ArrayList<>(parameter.getPickerData());
            topBar.addRightTextButton("确定", View.generateViewId()).setOnClickListener(v -> {
                if (adapter.selected.size() < parameter.getMin()) {
                    showTip(topBar, "请至少选择" + parameter.getMin() + "张图片");
                } else {
                    finishWith(new ArrayList<>(adapter.selected));
                }
            });
        }
        adapter.setOnItemClickListener((a, view, position) -> {
            MediaModel item = adapter.getItem(position);
            if (adapter.selected == null) {
                ArrayList<MediaModel> list = new ArrayList<>();
                list.add(item);
                finishWith(list);
            } else if (adapter.selected.contains(item) || adapter.selected.size() < parameter.getMax()) {
                // remove reports whether the item was present, so this single call either unchecks
                // it or, when it was absent, adds it.
                if (!adapter.selected.remove(item)) adapter.selected.add(item);
                adapter.notifyItemChanged(position);
            } else {
                showTip(topBar, "最多选择" + parameter.getMax() + "张图片");
            }
        });
        RecyclerView recycler = findViewById(R.id.recycler_media);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(adapter);
        MediaLoader.load(this, adapter::submitList);
    }

    private void finishWith(ArrayList<MediaModel> list) {
        setResult(PickerMediaParameter.RESULT_OK, new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, list));
        finish();
    }
}
