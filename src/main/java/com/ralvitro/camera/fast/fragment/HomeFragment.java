/*
 * Home screen whose six tool buttons record the tapped view in selectedView and then call
 * requestAction. When a selection exists, initData opens the compress screen directly or launches
 * a picture pick, and the pick callback takes the first path and starts the editor that matches
 * selectedView. selectedView links the click, initData and the callback, and it is cleared once a
 * screen starts.
 */
package com.ralvitro.camera.fast.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.activity.function.CompressActivity;
import com.ralvitro.camera.fast.activity.function.CropImgActivity;
import com.ralvitro.camera.fast.activity.function.FilterActivity;
import com.ralvitro.camera.fast.activity.function.GraffitiActivity;
import com.ralvitro.camera.fast.activity.function.MosaicActivity;
import com.ralvitro.camera.fast.activity.function.TextActivity;
import com.ralvitro.camera.fast.base.BaseFragment;
import com.ralvitro.camera.fast.entity.PickerMediaParameter;
import com.ralvitro.camera.fast.entity.PickerMediaResult;
import com.ralvitro.camera.fast.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * 首页
 */
public final class HomeFragment extends BaseFragment implements View.OnClickListener {

    private HashMap viewCache;
    /**
     * Set on each click and cleared after a screen starts; a pick result with isPicker false
     * leaves it set.
     */
    private View selectedView;
    /**
     * Null until onAttach registers it, so initData checks it for null before launching.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle(R.string.app_name);
        findCachedView(ViewIds.filterButton).setOnClickListener(this);
        findCachedView(ViewIds.graffitiButton).setOnClickListener(this);
        findCachedView(ViewIds.mosaicButton).setOnClickListener(this);
        findCachedView(ViewIds.textButton).setOnClickListener(this);
        findCachedView(ViewIds.cropButton).setOnClickListener(this);
        findCachedView(ViewIds.compressButton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (selectedView == null) {
            return;
        }
        // Posting moves the choice onto the top bar's message queue, so it runs on the main thread
        // after initData returns.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                // The compress button opens its screen with no pick, and any other selection
                // launches a single-picture pick.
                if (selectedView == findCachedView(ViewIds.compressButton)) {
                    AnkoInternals.internalStartActivity(requireActivity(), CompressActivity.class, new Pair[0]);
                    selectedView = null;
                } else if (pickerLauncher != null) {
                    pickerLauncher.launch(new PickerMediaParameter().picture());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach, before the fragment is created, as AndroidX requires for
        // activity-result launchers.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult it) {
                // When isPicker is false, nothing starts and selectedView keeps its value.
                if (it.isPicker()) {
                    // Only the first item is used, and the default options allow a single picture.
                    String path = it.getResultData().get(0).getPath();
                    if (selectedView == findCachedView(ViewIds.filterButton)) {
                        FilterActivity.FilterLauncher.start(context, path);
                    } else if (selectedView == findCachedView(ViewIds.graffitiButton)) {
                        GraffitiActivity.GraffitiLauncher.start(context, path);
                    } else if (selectedView == findCachedView(ViewIds.mosaicButton)) {
                        MosaicActivity.launcher.start(context, path);
                    } else if (selectedView == findCachedView(ViewIds.textButton)) {
                        TextActivity.Starter.start(context, path);
                    } else if (selectedView == findCachedView(ViewIds.cropButton)) {
                        CropImgActivity.launcher.start(context, path);
                    }

                    selectedView = null;
                }

            }
        });
    }

    @Override
    public void onClick(View it) {
        selectedView = it;
        this.requestAction();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views from the destroyed hierarchy, so views are looked up
        // fresh after a new view is created.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns null without caching when the fragment has no view yet. A found view is stored under
     * its id, while a null lookup is repeated on the next call because get returns null for it
     * too.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
