/*
 * Mosaic screen. initView checks the image path, and initViews then loads the bitmap into the
 * MosaicView with Glide and wires btnUndo and btnRedo to calls on that view. Saving first calls
 * o() on the view: when it returns false, only a tip is shown. Otherwise the view's bitmap is
 * written by ImageCompressor on a background thread, and the saved file is opened in ImageActivity
 * before this screen closes. findCachedView memoizes findViewById for each id.
 */
package com.ralvitro.camera.fast.activity.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.activity.ImageActivity;
import com.ralvitro.camera.fast.util.ImageCompressor;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class MosaicActivity extends BaseEditActivity {
    /**
     * Static entry point. A null context starts nothing, and the path goes into the "imagePath"
     * extra that hasValidImagePath reads.
     */
    public static final MosaicActivity.MosaicLauncher launcher = new MosaicActivity.MosaicLauncher();
    /**
     * Created on the first findCachedView call.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_mosaic;
    }

    public static final class MosaicLauncher {
        private MosaicLauncher() {
        }

        public final void start(Context context, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, MosaicActivity.class, new Pair[]{TuplesKt.to("imagePath", path)});
            }
        }
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        setupTopBar(topBar, "马赛克");
        // When the check fails the activity has already been finished, so no image load, button
        // wiring or banner setup happens.
        if (this.hasValidImagePath()) {
            this.initViews();
            FrameLayout flLeft = (FrameLayout) findCachedView(ViewIds.flLeft);
            FrameLayout flRight = (FrameLayout) findCachedView(ViewIds.flRight);
            this.setupLayouts(flLeft, flRight);
        }

    }

    @Override
    protected void save() {
        MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaicView);

        // When o() returns false, nothing is written or opened, and the loading indicator is never
        // shown.
        if (!mosaicView.o()) {
            this.showTip((QMUITopBarLayout) this.findCachedView(ViewIds.topBar), "未处理，无需保存");
        } else {
            this.showLoading("正在保存...");

            // Saves the processed image off the UI thread, then opens it
            final class MosaicSaveTask implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaicView);
                    // getImageBitmap and the file write run on the worker thread. The resulting
                    // path is captured for the UI-thread step.
                    String savePath = ImageCompressor.saveBitmap(MosaicActivity.this, mosaicView.getImageBitmap());

                    // Hiding the loader, showing the message and navigating all touch the UI, so
                    // they run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MosaicActivity.this.hideLoading();
                            MosaicActivity.this.showSuccess("保存成功~");
                            ImageActivity.Companion.start(MosaicActivity.this, savePath);
                            MosaicActivity.this.finish();
                        }
                    });
                }
            }

            // Starts a non-daemon thread at once, with no name and default priority (-1), that
            // runs MosaicSaveTask.
            ThreadsKt.thread(true, false, null, null, -1, new MosaicSaveTask());
        }

    }

    private void initViews() {
        this.showLoading("正在加载图片...");
        // The load starts right away without waiting for layout, because the bitmap goes straight
        // into the view without being sized against a container.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        requestBuilder.load(this.imagePath);
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                MosaicActivity.this.hideLoading();
                MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaicView);
                mosaicView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the loader is hidden and an error is shown on the top bar. The screen
                // stays open with no bitmap set.
                MosaicActivity.this.hideLoading();
                MosaicActivity.this.showError((QMUITopBarLayout) findCachedView(ViewIds.topBar), "图片加载失败！");
            }
        });

        ((QMUIAlphaTextView) findCachedView(ViewIds.btnUndo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each click fetches the view again through the cache rather than holding onto it.
                MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaicView);
                mosaicView.q();
            }
        });
        ((QMUIAlphaTextView) findCachedView(ViewIds.btnRedo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MosaicView mosaicView = (MosaicView) findCachedView(ViewIds.mosaicView);
                mosaicView.j();
            }
        });
    }

    // Caches view lookups by id
    public View findCachedView(int id) {
        // A cached view is returned when there is one. A null from findViewById is stored but
        // reads back as a miss, so it is looked up again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
