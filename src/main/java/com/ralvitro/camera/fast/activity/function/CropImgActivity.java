/*
 * Crop screen. initView checks the image path, and initViews then loads the bitmap with Glide
 * after the container is laid out, sizes the crop view to fit it, and fills a horizontal ratio
 * list whose picks change the crop view's fixed aspect ratio. The save button ends in save, which
 * crops on a background thread and writes the result through ImageCompressor. It then returns to
 * the UI thread to open the saved file in ImageActivity and close this screen. Views are found
 * through findCachedView, which memoizes findViewById for each id.
 */
package com.ralvitro.camera.fast.activity.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.activity.ImageActivity;
import com.ralvitro.camera.fast.util.ImageCompressor;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.crop.CropImageView;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class CropImgActivity extends BaseEditActivity {
    /**
     * Static entry point. start does nothing when context is null, and it passes the path as the
     * "imagePath" extra that hasValidImagePath reads.
     */
    public static final CropImageLauncher launcher = new CropImageLauncher();
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_crop_img;
    }

    public static final class CropImageLauncher {
        private CropImageLauncher() {
        }

        public final void start(Context context, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, CropImgActivity.class, new Pair[]{TuplesKt.to("imagePath", path)});
            }

        }
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        // The top bar is set up even if the path check below fails. In that case hasValidImagePath
        // has already called finish.
        setupTopBar(topBar, "裁剪");
        if (this.hasValidImagePath()) {
            this.initViews();
            FrameLayout flLeft = (FrameLayout) findCachedView(ViewIds.flLeft);
            FrameLayout flRight = (FrameLayout) findCachedView(ViewIds.flRight);
            this.setupLayouts(flLeft, flRight);
        }

    }

    @Override
    protected void save() {
        // The loading indicator is hidden only in the UI-thread step that runs after the file is
        // written.
        this.showLoading("正在保存...");

        // Saves the cropped image off the UI thread, then opens it
        final class CropSaveTask implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                CropImageView cropView = (CropImageView) findCachedView(ViewIds.cropView);
                // This runs on the worker thread, so cropping and writing the file do not block
                // the UI.
                String savePath = ImageCompressor.saveBitmap(CropImgActivity.this, cropView.getCroppedImage());
                // hideLoading, the success message and starting ImageActivity touch the UI, so
                // they are posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        CropImgActivity.this.hideLoading();
                        CropImgActivity.this.showSuccess("保存成功~");
                        ImageActivity.Companion.start(CropImgActivity.this, savePath);
                        CropImgActivity.this.finish();
                    }
                });
            }
        }

        // Starts a new non-daemon thread right away, with no name and default priority (-1), that
        // runs CropSaveTask.
        ThreadsKt.thread(true, false, null, null, -1, new CropSaveTask());
    }

    private void initViews() {
        this.showLoading("正在加载图片...");
        FrameLayout flImg = (FrameLayout) this.findCachedView(ViewIds.flImg);
        // Posting delays the load until flImg has been through layout, so that the width and
        // height read in onResourceReady come from the laid-out container.
        flImg.post(new Runnable() {
            @Override
            public final void run() {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(CropImgActivity.this).asBitmap();
                requestBuilder.load(CropImgActivity.this.imagePath);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        CropImgActivity.this.hideLoading();
                        CropImageView cropView = (CropImageView) findCachedView(ViewIds.cropView);
                        ViewGroup.LayoutParams layoutParams = cropView.getLayoutParams();
                        float ratio = (float) resource.getWidth() / resource.getHeight();
                        FrameLayout flImg = (FrameLayout) findCachedView(ViewIds.flImg);
                        float containerWidth = flImg.getWidth();
                        int height;
                        // Fit the crop view inside the container, keeping the image's aspect ratio
                        if (ratio > containerWidth / flImg.getHeight()) {
                            layoutParams.width = flImg.getWidth();
                            // The int cast truncates, so the size can be up to one pixel short of
                            // the exact ratio.
                            height = (int) (flImg.getWidth() / ratio);
                        } else {
                            layoutParams.width = (int) (ratio * flImg.getHeight());
                            height = flImg.getHeight();
                        }
                        layoutParams.height = height;
                        cropView = (CropImageView) findCachedView(ViewIds.cropView);
                        cropView.setLayoutParams(layoutParams);
                        ((CropImageView) findCachedView(ViewIds.cropView)).setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        CropImgActivity.this.hideLoading();
                        // Loading is also hidden on failure, and the error is shown on the top bar
                        // while the screen stays open.
                        CropImgActivity.this.showError((QMUITopBarLayout) findCachedView(ViewIds.topBar), "图片加载失败！");
                    }
                });
            }
        });

        RecyclerView recyclerCrop = (RecyclerView) findCachedView(ViewIds.recyclerCrop);
        recyclerCrop.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        f.e.a.i.a ratioAdapter = new f.e.a.i.a();
        ratioAdapter.k(Color.GRAY);
        ratioAdapter.j(ContextCompat.getColor(this, R.color.colorPrimary));
        ratioAdapter.l(new f.e.a.i.a.b() {
            @Override
            public final void a(f.e.a.i.b model) {
                CropImageView cropView = (CropImageView) findCachedView(ViewIds.cropView);
                // The fixed-ratio flag follows model.e(). u is called with model.a() and model.b()
                // only when that flag is true.
                cropView.setFixedAspectRatio(model.e());
                if (model.e()) {
                    ((CropImageView) findCachedView(ViewIds.cropView)).u(model.a(), model.b());
                }

            }
        });
        recyclerCrop.setAdapter(ratioAdapter);

    }

    // Caches view lookups by id
    public View findCachedView(int id) {
        // A cached view is returned when there is one. A null result from findViewById is stored
        // but still reads back as a miss, so it is looked up again on the next call.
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
