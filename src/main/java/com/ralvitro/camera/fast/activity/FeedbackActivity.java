/*
 * Feedback screen with a back button and a submit button. Submitting shows a success toast and
 * closes the screen; nothing in this class reads or sends any input. Returning false from
 * isAdShown turns ads off for this screen.
 */
package com.ralvitro.camera.fast.activity;

import android.view.View;
import android.widget.ImageView;

import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.ViewIds;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isAdShown() {
        return false;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getView(ViewIds.topBar)).setTitle("意见反馈");
        ((QMUITopBarLayout) getView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        ((ImageView) getView(ViewIds.submitButton)).setOnClickListener(v -> {
            // The toast is shown before finish and stays on screen after the activity closes.
            showToast("提交成功！");
            finish();
        });
    }

    /**
     * Lazy id-to-View cache; a view that is not found is looked up again on the next call.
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

}
