/*
 * Shows policy text fetched from the server under a title chosen by the kind extra. start packs
 * the kind into the intent, and initView reads it back with 0 as the default. A background thread
 * then fetches the JSON for that kind into a PolicyModel and hands it to the UI thread, which
 * shows either the text or an error tip.
 */
package com.ralvitro.camera.fast.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ralvitro.camera.fast.R;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.ralvitro.camera.fast.entity.ApiConfig;
import com.ralvitro.camera.fast.entity.PolicyModel;
import com.ralvitro.camera.fast.util.AppInitializer;

import org.json.JSONObject;

/**
 * Shows the privacy policy (kind 0) or the user agreement (kind 1) as fetched from the app's server.
 */
public class PrivacyActivity extends BaseActivity {
    private static final String KIND = "kind";

    public static void start(Context context, int kind) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra(KIND, kind));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        // Any kind other than 0 gets the second title, but the raw kind is still sent to the
        // server as the type parameter.
        int kind = getIntent().getIntExtra(KIND, 0);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(kind == 0 ? "隐私政策" : "用户协议");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        TextView content = findViewById(R.id.tv_content);
        // The request runs on its own thread because AppInitializer.fetch blocks on network input
        // and output.
        new Thread(() -> {
            PolicyModel model = new PolicyModel();
            try {
                JSONObject json = AppInitializer.fetch(ApiConfig.getPolicy + "?type=" + kind);
                model.code = json.getInt("code");
                model.msg = json.optString("msg");
                if (model.code == PolicyModel.SUCCESSCODE) {
                    model.obj = new PolicyModel.Obj();
                    model.obj.privContent = json.getJSONObject("obj").getString("privContent");
                }
            } catch (Exception e) {
                // Network, parse and missing-field failures all become ERRORCODE, including a
                // success answer without obj, so the UI branch shows the error tip.
                model.code = PolicyModel.ERRORCODE;
            }
            runOnUiThread(() -> {
                // The fetch can finish after the user has left, and this check keeps it from
                // touching a destroyed activity's views.
                if (isDestroyed()) return;
                if (model.code == PolicyModel.SUCCESSCODE) {
                    content.setText(model.obj.privContent);
                } else {
                    showError(topBar, "加载失败");
                }
            });
        }).start();
    }
}
