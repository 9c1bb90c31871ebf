/*
 * Runs the camera capture screen. initView binds the controls to onClick, which finds the tapped
 * control by comparing it with each looked-up view. It also schedules creation of the preview
 * view. A captured bitmap arrives through the TakePhotoListener, is saved through ImageCompressor,
 * and its path is passed to ImageActivity on the UI thread. Screen state lives in the selected
 * flags of the flash, grid and countdown controls, in ratioMode for the chosen aspect ratio, and
 * in cameraView, which stays null until the posted setup has run.
 */
package com.ralvitro.camera.fast.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitro.camera.fast.R
import com.ralvitro.camera.fast.base.BaseActivity
import com.ralvitro.camera.fast.util.ImageCompressor
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.widget.CountdownView
import lib.magic.core.adapter.FilterAdapter
import lib.magic.core.common.filter.FilterTypes
import lib.magic.core.common.listener.TakePhotoListener
import lib.magic.core.engine.camera.CameraEngine
import lib.magic.core.engine.filter.type.FilterType

/**
 * Main camera capture screen.
 *
 * It hosts the camera preview, flash, grid and countdown controls,
 * the ratio menu and the filter panel.
 */
class CameraActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null until the runnable posted in initCameraView runs, so every engine call goes through
     * safe calls and does nothing before then.
     */
    private var cameraView: MagicCameraView2? = null
    /**
     * 1 is 16:9, 2 is 4:3 and 3 is 1:1, as set in showRatioMenu. Because it starts at 1, picking
     * 16:9 before any other ratio returns early without touching the preview or the layout.
     */
    private var ratioMode = 1

    override fun getLayoutId(): Int = R.layout.activity_camera

    /*
     Bind click listeners, the camera preview and the filter panel.
    */
    override fun initView() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener(this)
        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setOnClickListener(this)
        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setOnClickListener(this)
        findViewById<QMUIAlphaImageButton>(R.id.qib_switch).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_album).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_grid).setOnClickListener(this)
        findViewById<QMUIAlphaImageButton>(R.id.qib_take).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_filter).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).setOnClickListener(this)
        // The preview view is added later by a posted runnable, not before initView returns.
        initCameraView()
        showBanner(findViewById<FrameLayout>(R.id.fl_top), findViewById<FrameLayout>(R.id.fl_bottom))
    }

    /**
     * Each branch compares identity with the view returned by findViewById, so only the first
     * matching branch runs.
     */
    override fun onClick(view: View) {
        when {
            view === findViewById<QMUIAlphaImageButton>(R.id.qib_back) -> handleBack()
            // Toggle flash.
            view === findViewById<QMUIAlphaImageButton>(R.id.qib_flash) -> {
                hideFilterPanel()
                val flash = findViewById<QMUIAlphaImageButton>(R.id.qib_flash)
                // The desired state, the opposite of the current selection, is passed in, and the
                // returned Boolean becomes the new selection. If the view or engine is still null,
                // the `== true` check yields false and the button shows flash off.
                val enabled = cameraView?.cameraEngine2?.switchFlash(!flash.isSelected) == true
                flash.isSelected = enabled
                flash.setImageResource(if (flash.isSelected) R.mipmap.ic_flash else R.mipmap.ic_flash_a)
            }
            view === findViewById<QMUIAlphaImageButton>(R.id.qib_size) -> showRatioMenu()
            // Switch camera, turning the flash off first.
            view === findViewById<QMUIAlphaImageButton>(R.id.qib_switch) -> {
                // performClick runs the flash branch above, which hides the filter panel and turns
                // the flash off. The else branch hides the panel only when no flash click happens.
                if (findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_flash).performClick()
                } else {
                    hideFilterPanel()
                }
                cameraView?.switchCamera()
            }
            view === findViewById<QMUIAlphaTextView>(R.id.qtv_album) -> startActivity(Intent(this, AlbumActivity::class.java))
            // Toggle the grid overlay.
            view === findViewById<QMUIAlphaTextView>(R.id.qtv_grid) -> {
                // The selected flag is the only record of whether the grid is on; the v_grid
                // overlay's visibility follows it.
                findViewById<QMUIAlphaTextView>(R.id.qtv_grid).isSelected = !findViewById<QMUIAlphaTextView>(R.id.qtv_grid).isSelected
                findViewById<View>(R.id.v_grid)
                    .visibility = if (findViewById<QMUIAlphaTextView>(R.id.qtv_grid).isSelected) View.VISIBLE else View.GONE
            }
            // Start immediate snapshot or 5-second delay.
            view === findViewById<QMUIAlphaImageButton>(R.id.qib_take) -> {
                // With countdown mode on, no picture is taken here; the CountdownView listener set
                // in initCameraView calls takePicture when the count ends.
                if (findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).isSelected) {
                    findViewById<CountdownView>(R.id.tv_countdown).start(5)
                } else {
                    cameraView?.cameraEngine2?.takePicture()
                }
            }
            // This only shows the panel. It is hidden again by hideFilterPanel, which back, flash,
            // ratio, switch and focus taps call.
            view === findViewById<QMUIAlphaTextView>(R.id.qtv_filter) ->
                findViewById<FrameLayout>(R.id.fl_filter).visibility = View.VISIBLE
            // Toggle the 5-second countdown mode.
            view === findViewById<QMUIAlphaTextView>(R.id.qtv_countdown) -> {
                findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).isSelected = !findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).isSelected
                findViewById<CountdownView>(R.id.tv_countdown).visibility =
                    if (findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).isSelected) View.VISIBLE else View.GONE
            }
        }
    }

    override fun handleBack() {
        // While the filter panel is open, the first back press only closes it; super.handleBack
        // runs only when the panel was already hidden.
        if (hideFilterPanel()) {
            super.handleBack()
        }
    }

    /**
     * Returns false when it had to hide a visible panel and true when the panel was already
     * hidden; only handleBack uses the result.
     */
    private fun hideFilterPanel(): Boolean {
        if (findViewById<FrameLayout>(R.id.fl_filter).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.fl_filter).visibility = View.GONE
            return false
        }
        return true
    }

    /*
     Create camera preview, tap focus, delayed capture, and filter picker.
    */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCameraView() {
        // Posting to the container defers preview creation until after the current UI work.
        // removeAllViews keeps fl_camera from holding more than one preview.
        findViewById<FrameLayout>(R.id.fl_container).post {
            findViewById<FrameLayout>(R.id.fl_camera).removeAllViews()
            cameraView = MagicCameraView2(this@CameraActivity)
            cameraView?.setZOrderOnTop(false)
            cameraView?.setTakePhotoListener(object : TakePhotoListener {
                // The UI work is wrapped in runOnUiThread, so this callback may come on another
                // thread. saveBitmap runs on whichever thread delivers it, between the two UI
                // blocks.
                override fun onTakePhoto(bitmap: Bitmap) {
                    runOnUiThread {
                        // Only the button's selected flag and icon are reset here; no switchFlash
                        // call is made.
                        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected = false
                        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.ic_flash_a)
                    }
                    val path = ImageCompressor.saveBitmap(this@CameraActivity, bitmap)
                    runOnUiThread {
                        (ImageActivity.Companion).start(this@CameraActivity, path)
                        // In countdown mode the displayed count is reset to 5 after each capture,
                        // ready for the next shot.
                        if (findViewById<QMUIAlphaTextView>(R.id.qtv_countdown).isSelected) {
                            findViewById<CountdownView>(R.id.tv_countdown).setSecond("5")
                        }
                    }
                }
            })
            findViewById<FrameLayout>(R.id.fl_camera).addView(cameraView)
        }
        // Only ACTION_DOWN starts focusing. Returning false leaves the event unconsumed. The
        // indicator starts at the tap point and endFocus runs when the engine's FocusCallback
        // reports the end.
        findViewById<CameraFocusView>(R.id.camera_focus_view).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideFilterPanel()
                findViewById<CameraFocusView>(R.id.camera_focus_view).startFocus(event.x, event.y)
                cameraView?.cameraEngine2?.focus(
                    event.x, event.y,
                    object : CameraEngine.FocusCallback {
                        override fun onFocusEnd() {
                            findViewById<CameraFocusView>(R.id.camera_focus_view).endFocus()
                        }
                    }
                )
            }
            false
        }
        // Completes the countdown path started from the shutter button by taking the picture when
        // the count reaches its end.
        findViewById<CountdownView>(R.id.tv_countdown).setListener(object : CountdownView.OnCountdownListener {
            override fun onCountdownEnd() {
                cameraView?.cameraEngine2?.takePicture()
            }
        })
        val adapter = FilterAdapter(this, FilterTypes.ALL)
        adapter.setOnFilterChangeListener(object : FilterAdapter.OnFilterChangeListener {
            override fun onFilterChanged(type: Int, filterType: FilterType) {
                // A filter choice reaches the preview only when canApply accepts its type;
                // otherwise the selection changes nothing on the camera.
                if (adapter.canApply(type)) cameraView?.setFilter(filterType)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_filter).apply {
            // Filters are laid out in one horizontal, non-reversed row.
            layoutManager = LinearLayoutManager(this@CameraActivity, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    override fun onDestroy() {
        // Preview is stopped before the camera is released, and both happen before
        // super.onDestroy.
        cameraView?.cameraEngine2?.stopPreview()
        cameraView?.cameraEngine2?.releaseCamera()
        super.onDestroy()
    }

    /**
     * Each of the three actions dismisses the popup, returns early if its mode is already active,
     * and otherwise updates ratioMode, the preview ratio, the size icon and the container
     * constraints. The setRatio value is the long side over the short side, while dimensionRatio
     * is width over height for a portrait container: 16:9 passes 1.7777778f (16/9) with "9:16",
     * and 4:3 passes 1.3333334f (4/3) with "3:4".
     */
    private fun showRatioMenu() {
        hideFilterPanel()
        val popup: QMUIQuickAction = QMUIPopups.quickAction(
            this.mContext,
            QMUIDisplayHelper.dp2px(this.mContext, 60),
            QMUIDisplayHelper.dp2px(this.mContext, 70)
        )
        popup.edgeProtection(0)
        // The color is in ARGB form: white with alpha 0x99, about 60% opaque. toInt is needed
        // because the literal is above Int.MAX_VALUE and is typed as Long.
        popup.bgColor(0x99FFFFFF.toInt())
        popup.radius(QMUIDisplayHelper.dp2px(this.mContext, 5))
        popup.skinManager(QMUISkinManager.defaultInstance(this.mContext))
        popup.shadow(false)
        popup.addAction(
            QMUIQuickAction.Action()
                .icon(R.mipmap.ic_size_16_9)
                .text("16:9")
                .onClick(object : QMUIQuickAction.OnClickListener {
                    override fun onClick(
                        quickAction: QMUIQuickAction,
                        action: QMUIQuickAction.Action,
                        position: Int
                    ) {
                        quickAction.dismiss()
                        if (ratioMode == 1) {
                            return
                        }
                        ratioMode = 1
                        cameraView?.setRatio(1.7777778f)
                        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setImageResource(R.mipmap.ic_size_16_9)
                        val layoutParams = findViewById<FrameLayout>(R.id.fl_container).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = "9:16"
                        // The container is pinned to the parent top.
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // Clearing the bottom constraint makes the 16:9 container hang from the
                        // top instead of being centred.
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        // The params are assigned back so the changed constraints are applied to
                        // the container.
                        findViewById<FrameLayout>(R.id.fl_container).layoutParams = layoutParams
                    }
                })
        )
        popup.addAction(
            QMUIQuickAction.Action()
                .icon(R.mipmap.ic_size_4_3)
                .text("4:3")
                .onClick(object : QMUIQuickAction.OnClickListener {
                    override fun onClick(
                        quickAction: QMUIQuickAction,
                        action: QMUIQuickAction.Action,
                        position: Int
                    ) {
                        quickAction.dismiss()
                        if (ratioMode == 2) {
                            return
                        }
                        ratioMode = 2
                        cameraView?.setRatio(1.3333334f)
                        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setImageResource(R.mipmap.ic_size_4_3)
                        val layoutParams = findViewById<FrameLayout>(R.id.fl_container).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = "3:4"
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // Restores the bottom constraint that the 16:9 action clears, so the
                        // container again sits between the parent's top and bottom.
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        findViewById<FrameLayout>(R.id.fl_container).layoutParams = layoutParams
                    }
                })
        )
        popup.addAction(
            QMUIQuickAction.Action()
                .icon(R.mipmap.ic_size_1_1)
                .text("1:1")
                .onClick(object : QMUIQuickAction.OnClickListener {
                    override fun onClick(
                        quickAction: QMUIQuickAction,
                        action: QMUIQuickAction.Action,
                        position: Int
                    ) {
                        quickAction.dismiss()
                        if (ratioMode == 3) {
                            return
                        }
                        ratioMode = 3
                        cameraView?.setRatio(1f)
                        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setImageResource(R.mipmap.ic_size_1_1)
                        val layoutParams = findViewById<FrameLayout>(R.id.fl_container).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = "1:1"
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        // Same constraints as 4:3, so a switch from 16:9 also puts back the bottom
                        // constraint.
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        findViewById<FrameLayout>(R.id.fl_container).layoutParams = layoutParams
                    }
                })
        )
        // The popup opens anchored to the size button, whose icon each action updates.
        popup.show(findViewById<QMUIAlphaImageButton>(R.id.qib_size))
    }
}
