/*
 * Shows one image fitted inside a filter preview, applies whichever filter the user picks from a
 * horizontal list, and then writes the filtered bitmap to storage. initView builds the preview and
 * the list only when hasValidImagePath passes. Glide loads the image after layout. Each filter
 * choice goes from FilterAdapter's listener to magic_image. save hands the stored path to
 * ImageActivity on the UI thread and then closes this screen.
 */
package com.ralvitro.camera.fast.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralvitro.camera.fast.R
import com.ralvitro.camera.fast.activity.ImageActivity
import com.ralvitro.camera.fast.util.ImageCompressor
import lib.magic.core.adapter.FilterAdapter
import lib.magic.core.common.filter.FilterTypes
import lib.magic.core.engine.filter.type.FilterType
import kotlinx.android.synthetic.main.activity_fun_filter.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 图片滤镜
 */
class FilterActivity : BaseEditActivity() {

    /**
     * Launches this screen with the path under the "imagePath" key; a null context makes the call
     * do nothing.
     */
    companion object FilterLauncher {
        fun start(context: Context?, path: String) {
            context?.startActivity<FilterActivity>("imagePath" to path)
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_filter

    override fun initView() {
        setupTopBar(topbar, "滤镜")

        if (hasValidImagePath()) {
            initFilterView()
            setupLayouts(layoutImage, layoutCtrl)
        }
    }

    /**
     * Saving is refused while no filter is set. Otherwise the bitmap work runs on a plain
     * background thread so the UI thread stays free, and every view change is sent back through
     * runOnUiThread.
     */
    override fun save() {
        if (magic_image.filterType == FilterType.NONE) {
            showTip(topbar, "未使用滤镜，无需保存")
            return
        }

        showLoading("正在保存...")
        thread {
            magic_image.h()
            // 等待两秒后再读取图片
            Thread.sleep(2000)
            // saveBitmap returns the stored path, which becomes the extra passed to ImageActivity.
            val savePath = ImageCompressor.saveBitmap(this@FilterActivity, magic_image.bitmap)
            runOnUiThread {
                hideLoading()
                showToast("保存成功~")
                (ImageActivity.Companion).start(this@FilterActivity, savePath)
                // Because finish comes after the start call, ImageActivity ends up on top and this
                // screen is removed from the back stack.
                finish()
            }
        }
    }

    /**
     * 初始化滤镜视图
     */
    private fun initFilterView() {
        showLoading("正在加载图片...")
        // Posting to magic_image delays the load until the view has been laid out, since the fit
        // below divides by its width and height.
        magic_image.post {
            Glide.with(this@FilterActivity).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    val lp = magic_image.layoutParams
                    val imageRatio = resource.width / resource.height.toFloat()
                    val viewRatio = magic_image.width.toFloat() / magic_image.height
                    // The fit keeps the aspect ratio. A 4000x3000 image (ratio 1.33) in a
                    // 1080x1440 view (ratio 0.75) is wider, so it gets width 1080 and height 1080
                    // / 1.33 = 810. Otherwise the view height is kept and the width is scaled
                    // instead.
                    if (imageRatio > viewRatio) {
                        lp.width = magic_image.width
                        lp.height = (magic_image.width / imageRatio).toInt()
                    } else {
                        lp.width = (imageRatio * magic_image.height).toInt()
                        lp.height = magic_image.height
                    }
                    magic_image.layoutParams = lp
                    magic_image.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hideLoading()
                    showError(topbar, "图片加载失败！")
                }
            })
        }

        val filterAdapter = FilterAdapter(this, FilterTypes.ALL)
        // A tap reaches magic_image only when canApply accepts that position.
        filterAdapter.setOnFilterChangeListener { position, filterType ->
            if (filterAdapter.canApply(position)) {
                magic_image.setFilter(filterType)
            }
        }

        // The list scrolls horizontally. Change animations are turned off so that rebinding an
        // item when the selection changes does not cross-fade.
        recycler_filter.apply {
            layoutManager = LinearLayoutManager(this@FilterActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }
    }
}
