/*
 * Lets the user draw over a loaded image with a chosen color or an eraser, then saves the image
 * and the drawing merged into one bitmap. After layout, the image is fitted into fl_img, and
 * graffiti_view is given the same fitted size so strokes line up with the picture shown in
 * iv_image. The color list, the eraser button and the size seek bar all write their state into
 * graffiti_view. The seek bar shows and stores widths offset by 5. save reads iv_image's bitmap
 * and graffiti_view.paintBit off the UI thread, merges and stores them, then opens ImageActivity
 * with the result.
 */
package com.ralvitro.camera.fast.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralvitro.camera.fast.R
import com.ralvitro.camera.fast.activity.ImageActivity
import com.ralvitro.camera.fast.adapter.ColorAdapter
import com.ralvitro.camera.fast.util.ImageCompressor
import com.ralvitro.camera.fast.util.ImageUtils
import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 图片涂鸦
 */
class GraffitiActivity : BaseEditActivity() {

    /**
     * Launches this screen with the path under the "imagePath" key; a null context makes the call
     * do nothing.
     */
    companion object GraffitiLauncher {
        fun start(context: Context?, path: String) {
            context?.startActivity<GraffitiActivity>("imagePath" to path)
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_graffiti

    override fun initView() {
        setupTopBar(topbar, "涂鸦")

        if (hasValidImagePath()) {
            initGraffitiView()
            setupLayouts(layoutImage, layoutCtrl)
        }
    }

    /**
     * Two guards run on the UI thread before any work starts. The result of graffiti_view.d() must
     * be true, and iv_image must hold a BitmapDrawable, which keeps the cast inside the thread
     * from failing.
     */
    override fun save() {
        if (!graffiti_view.d()) {
            showTip(topbar, "未涂鸦，无需保存")
            return
        }
        if (iv_image.drawable !is BitmapDrawable) {
            showTip(topbar, "图片错误")
            return
        }

        showLoading("正在保存...")
        thread {
            val drawable = iv_image.drawable as BitmapDrawable
            // mergeBitmap takes the photo first and the drawing layer second. The stored path it
            // produces is passed on to ImageActivity.
            val savePath = ImageCompressor.saveBitmap(this@GraffitiActivity, ImageUtils.mergeBitmap(drawable.bitmap, graffiti_view.paintBit))
            runOnUiThread {
                hideLoading()
                showToast("保存成功~")
                (ImageActivity.Companion).start(this@GraffitiActivity, savePath)
                finish()
            }
        }
    }

    /**
     * Builds 21 colors: white and black first, then the 19 hex entries parsed in order. repeat(19)
     * matches the current array length exactly, so any entries added beyond 19 would be ignored.
     */
    private fun createColorList(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        list.add(Color.WHITE)
        list.add(Color.BLACK)
        val colors = arrayOf(
            "#f44336", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
            "#009688", "#4caf50", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b"
        )
        repeat(19) {
            list.add(Color.parseColor(colors[it]))
        }
        return list
    }

    private fun initGraffitiView() {
        showLoading("正在加载图片...")
        // Posting to fl_img delays the load until the container has been measured, because the fit
        // divides by its width and height.
        fl_img.post {
            Glide.with(this@GraffitiActivity).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    val lp = fl_img.layoutParams
                    val imageRatio = resource.width / resource.height.toFloat()
                    val containerRatio = fl_img.width.toFloat() / fl_img.height
                    // For example, a 3000x4000 image (ratio 0.75) in a 1080x1200 container (ratio
                    // 0.9) is narrower. It keeps height 1200 and gets width 0.75 * 1200 = 900.
                    if (imageRatio > containerRatio) {
                        lp.width = fl_img.width
                        lp.height = (fl_img.width / imageRatio).toInt()
                    } else {
                        lp.width = (imageRatio * fl_img.height).toInt()
                        lp.height = fl_img.height
                    }
                    fl_img.layoutParams = lp
                    // graffiti_view receives the fitted width and height only after fl_img has
                    // them, so the drawing layer and the image share the same box.
                    graffiti_view.e(lp.width, lp.height)

                    // 加载到ImageView上
                    iv_image.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    hideLoading()
                    showError(topbar, "图片加载失败！")
                }
            })
        }

        // White is also the first entry of the list built by createColorList.
        graffiti_view.setColor(Color.WHITE)// 初始颜色设置为白色
        val graffitiColorAdapter = ColorAdapter(createColorList())
        // The brush color changes only when select(position) returns true; the item is asserted to
        // be non-null.
        graffitiColorAdapter.setOnItemClickListener { _, _, position ->
            if (graffitiColorAdapter.select(position)) {
                graffiti_view.setColor(graffitiColorAdapter.getItem(position)!!)
            }
        }
        recycler_graffiti.apply {
            layoutManager = LinearLayoutManager(this@GraffitiActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = graffitiColorAdapter
        }

        // 橡皮按钮
        ib_graffiti_rubber.setOnClickListener {
            // 变更选中状态
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            graffiti_view.setEraser(ib_graffiti_rubber.isSelected)
            // The seek bar moves to the width of the newly active tool minus the offset of 5. For
            // example, an eraser width of 20 gives progress 15. The tint marks the button as
            // selected or unselected.
            seek_bar_graffiti.progress = if (ib_graffiti_rubber.isSelected) {
                ib_graffiti_rubber.setColorFilter(ContextCompat.getColor(this@GraffitiActivity, R.color.colorPrimary))
                graffiti_view.eraserWidth.toInt() - 5
            } else {
                ib_graffiti_rubber.setColorFilter(Color.parseColor("#CCCCCC"))
                graffiti_view.graffitiWidth.toInt() - 5
            }
        }

        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label adds the offset back, so progress 15 shows a size of 20. This also
                // runs when the eraser button sets the progress in code.
                tv_graffiti_size.text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Widths are stored only when a drag ends, not at every step. c() decides whether
            // eraserWidth or graffitiWidth receives progress + 5, so progress 0 stores a width of
            // 5.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (graffiti_view.c()) {
                    graffiti_view.eraserWidth = seek_bar_graffiti.progress + 5f
                } else {
                    graffiti_view.graffitiWidth = seek_bar_graffiti.progress + 5f
                }
            }
        })
    }
}
