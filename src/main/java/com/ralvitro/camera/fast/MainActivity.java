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
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import f.d.a.o.e_2;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Hosts the home and settings tabs over a pager that cannot be swiped, shows the banner, and opens
 * CameraActivity once the requested permissions are granted.
 */
public final class MainActivity extends BaseActivity {

    private HashMap viewCache;

    private void setupPager() {
        ArrayList fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new SettingFragment());
        QMUIViewPager pager = (QMUIViewPager) getView(ViewIds.pager);
        pager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), fragments));
        ((QMUIViewPager) getView(ViewIds.pager)).setSwipeable(false);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).N((QMUIViewPager) getView(ViewIds.pager), false);
    }

    private void setupTabs() {
        // One builder is reused for both tabs. The shared style is set once, and only the icons
        // and label change before each a(this) call.
        com.qmuiteam.qmui.widget.tab.c builder = ((QMUITabSegment) getView(ViewIds.tabSegment)).H();
        Typeface typeface = Typeface.DEFAULT_BOLD;
        builder.j(typeface, typeface);
        builder.g(1.0f);
        builder.i(e_2.k(this, 12), e_2.k(this, 12));
        builder.b(false);
        builder.k(false);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.h("首页");
        com.qmuiteam.qmui.widget.tab.a tab1 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.h("我的");
        com.qmuiteam.qmui.widget.tab.a tab2 = builder.a(this);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).q(tab1);
        ((QMUITabSegment) getView(ViewIds.tabSegment)).q(tab2);

        ((QMUITabSegment) getView(ViewIds.tabSegment)).B();
    }

    private void initViews() {
        // Tabs are added before the pager is bound, so the segment already holds both tabs when it
        // is linked to the pager.
        setupTabs();
        setupPager();
        ((QMUIAlphaImageButton) getView(ViewIds.backButton)).setOnClickListener(v -> reload());
    }

    private void setupAds() {
        // When ads are disabled, both the AdManager and the banner are skipped.
        if (AppConfig.adDisabled) return;

        // Type 2 also attaches a hidden AdManager. The banner below is shown for every type.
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
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Keeps a static reference to this activity.
        f.e.a.j.b.c.a = this;

        initViews();
        setupAds();
    }

    @Override
    protected void requestPermissions() {
        super.requestPermissions();

        ((QMUIAlphaImageButton) getView(ViewIds.backButton)).post(() -> {
            PermissionUtils.request(this, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Only the granted case is handled, so the camera opens only after a grant.
                    AnkoInternals.internalStartActivity(MainActivity.this, CameraActivity.class, new Pair[0]);
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        });
    }


    /**
     * Caches findViewById results by id for the activity's lifetime. A missing id stores null,
     * which forces a fresh lookup on the next call.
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
