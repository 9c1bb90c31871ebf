/*
 * Lets the user pick up to 100 pictures, choose one of three compression modes and an output
 * format, then writes a compressed copy of each picture into the app's pictures folder. initView
 * registers the picker launcher, sets up the horizontal picture list and binds the controls, so
 * all later clicks rely on pictureAdapter and pickerLauncher already being set. The confirm button
 * checks the input, requests the storage permission and, once it is granted, calls
 * compressPictures. compressPictures reads the chosen mode, seek bars and format, processes every
 * picture on a worker thread, and then closes the screen on the UI thread.
 */
package com.ralvitro.camera.fast.activity.function

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralvitro.camera.fast.App
import com.ralvitro.camera.fast.R
import com.ralvitro.camera.fast.adapter.FormatAdapter
import com.ralvitro.camera.fast.adapter.PictureAdapter
import com.ralvitro.camera.fast.base.BaseActivity
import com.ralvitro.camera.fast.entity.PickerMediaParameter
import com.ralvitro.camera.fast.entity.PickerMediaResult
import com.ralvitro.camera.fast.util.FileNameUtils
import com.ralvitro.camera.fast.util.ImageCompressor
import com.ralvitro.camera.fast.util.MediaLoader
import com.ralvitro.camera.fast.util.PermissionUtils
import com.ralvitro.camera.fast.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import lib.common.util.display.DisplayUtils
import kotlin.concurrent.thread

/**
 * 图片压缩/图片格式转换
 */
class CompressActivity : BaseActivity() {
    // 图片列表
    private var pictureAdapter: PictureAdapter? = null

    /**
     * Registered in initPictureList during initView; it stays null until then, and the ?. call
     * means a click before registration does nothing.
     */
    private var pickerLauncher: ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * Built lazily on the first format click and reused after that, so the format list and its
     * click listener are created only once.
     */
    private var formatPopup: QMUIPopup? = null

    // 压缩格式
    private var compressFormat = Bitmap.CompressFormat.JPEG


    override fun getLayoutId(): Int {
        return R.layout.activity_fun_compress
    }

    /**
     * The order matters here: initPictureList must run before bindListeners, because the picker
     * and confirm handlers read pictureAdapter and pickerLauncher.
     */
    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            setTitle("压缩")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        showBanner(findViewById<FrameLayout>(R.id.fl_ad_top), findViewById<FrameLayout>(R.id.fl_ad_bottom))
        initPictureList()
        bindListeners()
    }

    /**
     * 绑定事件
     */
    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        // 选择类型
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each mode shows its own settings panel and hides the other two. The same radio
                // buttons are read again in compressPictures to pick the compression path.
                R.id.rb_type1 -> {
                    findViewById<ConstraintLayout>(R.id.cl_type1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_type2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_type3).visibility = View.GONE
                }

                R.id.rb_type2 -> {
                    findViewById<ConstraintLayout>(R.id.cl_type1).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_type2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_type3).visibility = View.GONE
                }

                R.id.rb_type3 -> {
                    findViewById<ConstraintLayout>(R.id.cl_type1).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_type2).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.cl_type3).visibility = View.VISIBLE
                }
            }
        }
        // 质量调节
        findViewById<SeekBar>(R.id.sb_quality).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // The bar's progress is offset by 10, so the lowest shown quality is 10. For example,
            // progress 40 displays 50, and compressPictures uses the same +10 when it reads the
            // value.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_quality).text = (progress + 10).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // 比例调节
        findViewById<SeekBar>(R.id.sb_proportion).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Uses the same +10 offset as the quality bar, shown as a percent. Progress 40
            // displays "50%", which compressPictures turns into a scale of 0.5f.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_proportion).text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // 选择图片
        findViewById<LinearLayout>(R.id.ll_picker).setOnClickListener {
            // Passes the pictures already in the list along with the request. The result callback
            // in initPictureList replaces the whole list with whatever the picker returns.
            pickerLauncher?.launch(
                PickerMediaParameter()
                    .picture()
                    .max(100)
                    .pickerData(pictureAdapter?.items)
            )
        }
        // 格式选择
        findViewById<LinearLayout>(R.id.ll_format).setOnClickListener {
            // Creates the popup only on the first click. After that, the existing popup is shown
            // again, anchored to the format text.
            if (formatPopup == null) {
                showFormatPopup()
            }
            formatPopup?.show(findViewById(R.id.tv_format))
        }
        // 开始压缩处理
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val topBar: QMUITopBarLayout
            val message: String
            // An empty list stops here with "请选择图片". Only the pixel mode checks that width and
            // height are filled in. Every path that starts compression returns early, so topBar
            // and message are always assigned before the tip below.
            if ((pictureAdapter?.itemCount ?: 0) > 0) {
                if (findViewById<RadioButton>(R.id.rb_type2).isChecked) {
                    if (findViewById<EditText>(R.id.et_width).text.toString().isEmpty()) {
                        topBar = findViewById(R.id.topbar)
                        message = "请输入压缩宽"
                    } else if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty()) {
                        topBar = findViewById(R.id.topbar)
                        message = "请输入压缩高"
                    } else {
                        // Storage permission is requested only after the width and height fields
                        // are non-empty; their contents are parsed later, inside compressPictures.
                        PermissionUtils.request(
                            this,
                            object : PermissionUtils.PermissionCallback {
                                override fun onGranted() {
                                    compressPictures()
                                }
                            },
                            "android.permission.MANAGE_EXTERNAL_STORAGE"
                        )
                        return@setOnClickListener
                    }
                } else {
                    PermissionUtils.request(
                        this,
                        object : PermissionUtils.PermissionCallback {
                            override fun onGranted() {
                                compressPictures()
                            }
                        },
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                    )
                    return@setOnClickListener
                }
            } else {
                topBar = findViewById(R.id.topbar)
                message = "请选择图片"
            }
            showError(topBar, message)
        }
    }

    /**
     * 初始化图片列表
     */
    private fun initPictureList() {
        // A result whose isPicker is false leaves the current list and the count text unchanged.
        pickerLauncher =
            registerForActivityResult(PickerMediaContract()) { result: PickerMediaResult ->
                if (result.isPicker) {
                    pictureAdapter?.submitList(result.resultData)
                    updatePickerSizeText()
                }
            }
        pictureAdapter = PictureAdapter().apply {
            // Tapping the iv_item2 child of an item removes that picture, then refreshes the count
            // label so it matches the list.
            this.addOnItemChildClickListener(R.id.iv_item2) { _, _, position ->
                pictureAdapter?.removeAt(position)
                updatePickerSizeText()
            }
        }
        findViewById<RecyclerView>(R.id.recycler_picture).run {
            layoutManager = LinearLayoutManager(this@CompressActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = pictureAdapter
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    /**
     * 格式
     */
    private fun showFormatPopup() {
        // Both "jpg" and "jpeg" map to JPEG, and only index 2 ("webp") selects WEBP. The chosen
        // text is also used as the output file extension.
        val adapter = FormatAdapter(this, listOf("jpg", "jpeg", "webp"))
        val onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            findViewById<TextView>(R.id.tv_format).text = adapter.getItem(i)
            // The format defaults to JPEG through the field initializer, so if the popup is never
            // opened, the current tv_format text only sets the file extension.
            compressFormat =
                if (i == 2) Bitmap.CompressFormat.WEBP else Bitmap.CompressFormat.JPEG
            // 弹窗消失
            formatPopup?.dismiss()
        }
        // The popup's size, corner radius, vertical offsets and edge margin are given in dp and
        // converted to pixels with DisplayUtils.dp2px.
        formatPopup =
            QMUIPopups.listPopup(
                this,
                DisplayUtils.dp2px(97),
                DisplayUtils.dp2px(100),
                adapter,
                onItemClickListener
            ).apply {
                bgColor(Color.WHITE)
                radius(DisplayUtils.dp2px(8))
                arrow(true)
                offsetYIfBottom(DisplayUtils.dp2px(15))
                offsetYIfTop(DisplayUtils.dp2px(15))
                edgeProtection(DisplayUtils.dp2px(16))
            }
    }

    /**
     * 压缩图片
     */
    private fun compressPictures() {
        showLoading("正在压缩...")
        // All pictures are processed one after another on a single background thread. The loading
        // dialog stays up until every file has been written.
        thread {
            if (findViewById<RadioButton>(R.id.rb_type2).isChecked) {
                // 按像素压缩
                pictureAdapter?.items?.forEach {
                    // Each output gets a freshly generated name in the app's pictures directory,
                    // with the extension taken from the format label, such as ".webp".
                    val outPath = "${App.getContext().getPicturesPath()}/${
                        FileNameUtils.generateName()
                    }.${
                        findViewById<TextView>(R.id.tv_format).text
                    }"
                    // In pixel mode, the width and height fields are parsed as floats and passed
                    // as the target size, together with the chosen format.
                    ImageCompressor.compressBySize(
                        it.path,
                        findViewById<EditText>(R.id.et_width).text.toString().toFloat(),
                        findViewById<EditText>(R.id.et_height).text.toString().toFloat(),
                        compressFormat,
                        outPath
                    )
                    // Scans each new file right after it is written so that it shows up in media
                    // queries.
                    MediaLoader.scanFile(this@CompressActivity, outPath)
                }
            } else {
                // 按质量或比例压缩
                val proportion: Float
                val quality: Int
                // Quality mode keeps the original size (scale 1f) and uses the bar value; for
                // example, progress 70 gives quality 80. Proportion mode uses a fixed quality of
                // 90 with scale (progress + 10) / 100, so progress 15 gives 0.25f.
                if (findViewById<RadioButton>(R.id.rb_type1).isChecked) {
                    // 按质量压缩
                    proportion = 1f
                    quality = findViewById<SeekBar>(R.id.sb_quality).progress + 10
                } else {
                    // 按比例压缩
                    proportion = (findViewById<SeekBar>(R.id.sb_proportion).progress + 10) / 100f
                    quality = 90
                }
                pictureAdapter?.items?.forEach {
                    val outPath = "${App.getContext().getPicturesPath()}/${
                        FileNameUtils.generateName()
                    }.${
                        findViewById<TextView>(R.id.tv_format).text
                    }"
                    // The same proportion and quality are applied to every picture in the list,
                    // writing each one to its own output path.
                    ImageCompressor.compressByScale(
                        it.path,
                        proportion,
                        compressFormat,
                        quality,
                        outPath
                    )
                    MediaLoader.scanFile(this@CompressActivity, outPath)
                }
            }
            // Hiding the loader, showing the success message and finishing the activity all happen
            // on the UI thread, and only after the loop has finished.
            runOnUiThread {
                hideLoading()
                showSuccess("压缩完成~")
                finish()
            }
        }
    }

    /**
     * 更新已选择的图片
     */
    private fun updatePickerSizeText() {
        // A missing adapter counts as 0. For example, three items display "已选择3张图片", and an empty
        // list clears the label.
        val count = pictureAdapter?.itemCount ?: 0
        findViewById<TextView>(R.id.tv_picker_size).text =
            if (count > 0) "已选择${count}张图片" else ""
    }

}
