// A plain ad stand-in: no ad network is named or called.
package com.ralvitro.camera.fast.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Floats a placeholder ad view over an activity's content.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private TextView adView;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        adView = BaseActivity.newAdView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.END));
    }

    public void setVisible(boolean visible) {
        adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
