/*
 * Home screen with two tabs, a home page and a settings page, shown in a pager that cannot be
 * swiped, so pages change only through the tab segment. initView builds the tabs, then wires the
 * pager to the segment, then sets up ads. After the base permission request, it asks for the
 * storage-management and camera permissions and opens the camera screen when they are granted.
 * Views are found through a per-activity cache that getView fills lazily.
 */
package com.ralvitro.camera.fast;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ralvitro.camera.fast.activity.CameraActivity;
import com.ralvitro.camera.fast.adapter.TabPagerAdapter;
import com.ralvitro.camera.fast.base.AdManager;
import com.ralvitro.camera.fast.base.AppConfig;
import com.ralvitro.camera.fast.base.BaseActivity;
import com.ralvitro.camera.fast.fragment.HomeFragment;
import com.ralvitro.camera.fast.fragment.SettingFragment;
import com.ralvitro.camera.fast.util.PermissionUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MainActivity extends BaseActivity {

    /**
     * Maps a view id, boxed as an Integer, to the View found for it; it is created on the first
     * getView call.
     */
    private HashMap viewCache;

    /**
     * Fragment order, home then settings, must match the tab order in setupTabs, because the
     * segment maps tab index to page index.
     */
    private void setupPager() {
        ArrayList fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new SettingFragment());
        QMUIViewPager pager = (QMUIViewPager) getView(ViewIds.pager);
        pager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), fragments));
        ((QMUIViewPager) getView(ViewIds.pager)).setSwipeable(false);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).setupWithViewPager((QMUIViewPager) getView(ViewIds.pager), false);
    }

    private void setupTabs() {
        // One builder is reused for both tabs. The shared style is set once, and only the icons
        // and label change before each build(this) call.
        QMUITabBuilder builder = ((QMUITabSegment) getView(ViewIds.tabSegment)).tabBuilder();
        Typeface typeface = Typeface.DEFAULT_BOLD;
        builder.setTypeface(typeface, typeface);
        builder.setSelectedIconScale(1.0f);
        // Normal and selected labels are both 12sp converted to pixels for this device, so the
        // label size stays the same on selection.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);

        // Only the icons and the label differ between the two tabs; each build(this) takes a
        // snapshot of the builder's current settings.
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("我的");
        QMUITab tab2 = builder.build(this);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).addTab(tab1);
        ((QMUITabSegment) getView(ViewIds.tabSegment)).addTab(tab2);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).notifyDataChanged();
    }

    /**
     * Tabs are added before the pager is attached to the segment. The back button's click calls
     * reload() instead of finishing the activity.
     */
    private void initViews() {
        setupTabs();
        setupPager();
        ((QMUIAlphaImageButton) getView(ViewIds.backButton)).setOnClickListener(v -> reload());
    }

    /**
     * Returns at once when ads are disabled. Ad type 2 also attaches the shared AdManager to this
     * activity and hides it. Every enabled type then shows a banner in the top container and in
     * the view with id bannerView2.
     */
    private void setupAds() {
        if (AppConfig.adDisabled) return;

        if (AppConfig.adType == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.setVisible(false);
        }

        showBanner((FrameLayout) getView(ViewIds.topAdContainer), findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Fade animations replace the default transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        f.e.a.j.b.c.a = this;

        // Views come before ads, because setupAds reads the ad containers through the same view
        // cache.
        initViews();
        setupAds();
    }

    @Override
    protected void requestPermissions() {
        // The base class's request runs first; this screen's own request is added after it.
        super.requestPermissions();

        ((QMUIAlphaImageButton) getView(ViewIds.backButton)).post(() -> {
            // Posting to the back button runs the request on the main thread after the current
            // work has finished. Only onGranted is overridden, so the camera screen opens only
            // when that callback fires.
            PermissionUtils.request(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    AnkoInternals.internalStartActivity(MainActivity.this, CameraActivity.class, new Pair[0]);
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        });
    }


    /**
     * Checks viewCache first and calls findViewById on a miss, storing the result. A null result
     * is stored too, but null reads as a miss, so an id that is not in the layout is searched
     * again on every call.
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
