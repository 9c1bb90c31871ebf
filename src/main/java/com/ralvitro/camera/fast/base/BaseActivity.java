// The banners shown here are plain ad stand-ins: no ad network is named or called.
package com.ralvitro.camera.fast.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base screen: sets the layout, runs initView then requestPermissions, and offers banners,
 * loading and tip dialogs and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set before the layout and initView run, so subclasses can use it as their Context from
     * initView on.
     */
    protected Context mContext;
    /**
     * showLoading dismisses the old dialog before creating a new one, so at most one loading
     * dialog made here is open at a time.
     */
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Order matters here: the layout must be set before initView so its findViewById calls
        // find the views, and permissions are asked for only once the views exist.
        initView();
        requestPermissions();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void requestPermissions() {
    }

    /**
     * reload only repeats requestPermissions, so a subclass's override of that method decides what
     * reload does.
     */
    protected void reload() {
        requestPermissions();
    }

    /** Called each time the screen comes back to the front. */
    protected void refresh() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped activity starts again, not on first creation, so
        // refresh is skipped the first time the screen is shown.
        refresh();
    }

    protected void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    protected boolean isAdShown() {
        return true;
    }

    protected void showBanner(FrameLayout top, FrameLayout bottom) {
        // Nothing is added when the server config turned ads off or the subclass's isAdShown
        // returns false. A null container is skipped, so a screen can pass just one.
        if (AppConfig.adDisabled || !isAdShown()) return;
        for (FrameLayout container : new FrameLayout[]{top, bottom}) {
            if (container != null) container.addView(newAdView(this));
        }
    }

    /** A solid placeholder saying it is an ad. */
    static TextView newAdView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告 / Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        // The minimum height is 50 dp converted to pixels; at density 3, for example, that is 150
        // px.
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    protected void showLoading(String text) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    protected void showTip(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_INFO, text);
    }

    protected void showError(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    protected void showSuccess(String text) {
        showTipDialog(getWindow().getDecorView(), QMUITipDialog.Builder.ICON_TYPE_SUCCESS, text);
    }

    private void showTipDialog(View anchor, int iconType, String text) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        dialog.show();
        // Each tip closes itself after 1500 ms, timed through the anchor view's message queue.
        anchor.postDelayed(dialog::dismiss, 1500);
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
