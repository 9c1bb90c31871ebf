/*
 * Full-screen viewer that uses Glide to load the image at the PATH extra into a zoomable
 * PhotoView. Companion.start puts the path into the launch intent. initView finishes at once when
 * the path is missing or empty, and shows banners only when an image is being loaded.
 */
package com.ralvitro.camera.fast.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class ImageActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());

        String path = getIntent().getStringExtra("PATH");
        // Null and empty values both close the screen; for example, start(context, null) stores a
        // null extra, which ends up here.
        if (path == null || path.length() == 0) {
            finish();
        } else {
            Glide.with(this).load(path)
                    .into((PhotoView) getView(ViewIds.photoView));

            showBanner((FrameLayout) getView(ViewIds.topAdContainer), (FrameLayout) getView(ViewIds.bottomAdContainer));
        }
    }

    /**
     * Same lazy view cache as the other screens.
     */
    public View getView(int id) {
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context does nothing. The path is not checked here, because initView handles a
         * null or empty value.
         */
        public void start(Context context, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ImageActivity.class, new Pair[]{TuplesKt.to("PATH", path)});
            }
        }

    }

}
