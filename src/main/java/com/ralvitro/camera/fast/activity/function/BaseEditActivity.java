/*
 * Shared base for the editing screens. Subclasses call setupTopBar for a back button and a save
 * button, and they call hasValidImagePath before building their views. The save button goes
 * through trySave, which asks PermissionUtils for permissions and passes in the subclass's save to
 * be run.
 */
package com.ralvitro.camera.fast.activity.function;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.ralvitro.camera.fast.util.PermissionUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import f.c.a.e_2;

import java.io.File;

public abstract class BaseEditActivity extends BaseActivity {
    /**
     * Filled in by hasValidImagePath from the "imagePath" extra. Subclasses read it only after
     * that check returns true.
     */
    protected String imagePath;

    protected void setupTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> BaseEditActivity.this.onBackClicked(v));
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(v -> BaseEditActivity.this.onSaveClicked(v));
    }

    protected void setupLayouts(FrameLayout flLeft, FrameLayout flRight) {
        showBanner(flLeft, flRight);
    }

    protected boolean hasValidImagePath() {
        this.imagePath = this.getIntent().getStringExtra("imagePath");
        if (!TextUtils.isEmpty(this.imagePath) && new File(this.imagePath).exists()) {
            return true;
        }
        // An empty path or a missing file ends the activity, so callers must skip view setup when
        // this returns false.
        Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
        this.finish();
        return false;
    }

    protected void trySave() {
        PermissionUtils.request(this, this::save, e_2.a.a);
    }

    protected abstract void save();

    private void onBackClicked(View view) {
        this.finish();
    }

    private void onSaveClicked(View view) {
        this.trySave();
    }
}
