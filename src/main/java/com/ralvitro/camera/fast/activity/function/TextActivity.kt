/*
 * Text editing screen that loads the image given in the "imagePath" extra with Glide and resizes
 * its frame to the image's proportions. It lets the user pick a text color from a horizontal list
 * and type text in a dialog, which is passed with the sticker view and color to d_2.a. A local
 * textColor variable is the state shared by the color-list listener and the dialog's confirm
 * action. Saving merges the shown bitmap with the sticker view's k() result on a worker thread and
 * writes it through ImageCompressor. It then opens ImageActivity with the saved path and closes
 * this screen.
 */
package com.ralvitro.camera.fast.activity.function

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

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
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import com.zero.magicshow.stickers.d_2

import kotlin.concurrent.thread

class TextActivity : BaseEditActivity() {

    companion object Starter {
        /**
         * Does nothing when context is null, because of the safe call; otherwise the path is
         * passed as the "imagePath" extra.
         */
        fun start(context: Context?, path: String) {
            context?.startActivity(Intent(context, TextActivity::class.java).apply {
                putExtra("imagePath", path)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_text
    }

    override fun initView() {
        setupTopBar(findViewById(R.id.topbar), "文字")
        // The editor and stickers are set up only when hasValidImagePath() returns true; otherwise the
        // screen stays empty.
        if (hasValidImagePath()) {
            initEditor()
            setupLayouts(findViewById(R.id.ladImage), findViewById(R.id.sticker_clear_container))
        }
    }

    /**
     * Builds the palette with white and black first, then 19 hex colors, for 21 entries in all, so
     * position 0 is white and matches the starting textColor.
     */
    private fun buildTextColors(): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList()

        list.add(Color.WHITE)
        list.add(Color.BLACK)

        val colorArray = arrayOf(
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b"
        )

        for (i in 0 until colorArray.size) {
            // parseColor throws IllegalArgumentException on a malformed string, so any added entry
            // must be a valid #rrggbb or #aarrggbb value.
            list.add(Color.parseColor(colorArray[i]))
        }

        return list
    }

    private fun initEditor() {
        showLoading("正在加载图片...")
        // Posting to fl_img delays the load until that view has been laid out, so the width and
        // height read below are its measured size rather than zero.
        findViewById<View>(R.id.fl_img).post {
            Glide.with(this).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    hideLoading()

                    // Fit the container to the image's aspect ratio
                    val parentLayoutParams = findViewById<View>(R.id.fl_img).layoutParams
                    val aspectRatio = resource.width.toFloat() / resource.height

                    // A wider image fills the frame width and a taller one fills the frame height.
                    // For example, a 2000x1000 image (ratio 2.0) in a 1080x1620 frame (ratio 0.67)
                    // gets width 1080 and height 1080/2 = 540. A 1000x2000 image (ratio 0.5) gets
                    // height 1620 and width 1620*0.5 = 810.
                    parentLayoutParams.width =
                        if (aspectRatio > findViewById<View>(R.id.fl_img).width.toFloat() / findViewById<View>(
                                R.id.fl_img
                            ).height
                        ) {
                            // Height is set as a side effect inside the if-expression, whose last
                            // value becomes the width.
                            parentLayoutParams.height =
                                (findViewById<View>(R.id.fl_img).width / aspectRatio).toInt()
                            findViewById<View>(R.id.fl_img).width
                        } else {
                            parentLayoutParams.height =
                                findViewById<View>(R.id.fl_img).height
                            (findViewById<View>(R.id.fl_img).height * aspectRatio).toInt()
                        }

                    findViewById<View>(R.id.fl_img).layoutParams = parentLayoutParams
                    findViewById<ImageView>(R.id.iv_image).setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The loading indicator is cleared on failure as well, so it does not stay up
                    // after a failed load.
                    hideLoading()
                    showError(findViewById(R.id.topbar), "图片加载失败！")
                }
            })
        }

        // It is a captured local var, so a color picked in the list is also the color the text
        // dialog uses later.
        var textColor = Color.WHITE

        val textColorAdapter = ColorAdapter(buildTextColors())
        textColorAdapter.setOnItemClickListener { _, _, position ->
            if (textColorAdapter.select(position)) {
                textColor = textColorAdapter.getItem(position) as Int
                if (findViewById<StickerView>(R.id.sticker_view).currentSticker is TextSticker) {
                    (findViewById<StickerView>(R.id.sticker_view).currentSticker as TextSticker).B(
                        textColor
                    )
                    findViewById<StickerView>(R.id.sticker_view).x(findViewById<StickerView>(
                        R.id.sticker_view
                    ).currentSticker)
                }

            }
        }

        findViewById<RecyclerView>(R.id.recycler_text).run {
            layoutManager = LinearLayoutManager(
                this@TextActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = textColorAdapter
        }
        findViewById<QMUIAlphaTextView>(R.id.tvSure).setOnClickListener {
            QMUIDialog.EditTextDialogBuilder(this).run {
                addAction("取消", CancelClickListener)
                addAction("确定") { dialog, _ ->
                    val text = getEditText().text.toString()
                    // Empty input shows a toast and leaves the dialog open; text made only of
                    // spaces is not empty and is passed on.
                    when {
                        text.isEmpty() -> showToast("请输入文字")
                        else -> {
                            dialog.dismiss()
                            // Uses the value textColor holds at the moment of confirming.
                            d_2.a(findViewById(R.id.sticker_view),text,textColor)
                        }
                    }
                }
            }.show()
        }
    }

    override fun save() {
        when {
            // The first matching branch wins, so the sticker view's u() check runs before the
            // image check, and either case shows a tip without saving.
            findViewById<StickerView>(R.id.sticker_view).u() -> showTip(
                findViewById(R.id.topbar),
                "未添加文字，无需保存"
            )
            // A null drawable also fails this is-check, so this branch covers an image that never
            // loaded.
            findViewById<ImageView>(R.id.iv_image).drawable !is BitmapDrawable -> showTip(findViewById(R.id.topbar),
                "图片错误"
            )
            else -> {
                showLoading("正在保存...")
                // The lock is set before the worker starts and is not undone, since the screen
                // finishes once saving completes.
                findViewById<StickerView>(R.id.sticker_view).setLocked(true)
                // Merge the stickers onto the image and save it off the main thread
                thread {
                    // The views are read on the worker thread, and ImageUtils.mergeBitmap combines
                    // the bitmap with the k() result before saveBitmap returns the path handed to
                    // ImageActivity.
                    val path = ImageCompressor.saveBitmap(
                        this@TextActivity,
                        ImageUtils.mergeBitmap(
                            (findViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable).bitmap,
                            findViewById<StickerView>(R.id.sticker_view).k()
                        )
                    )
                    // UI calls go back to the main thread, and ImageActivity starts before
                    // finish() so the saved image replaces this screen.
                    runOnUiThread {
                        hideLoading()
                        showToast("保存成功~")
                        (ImageActivity.Companion).start(this@TextActivity, path)
                        finish()
                    }
                }
            }
        }
    }
}
