/*
 * Starts MainActivity from the launcher Intent and checks its two tabs. The camera must open at
 * start once both CAMERA and MANAGE_EXTERNAL_STORAGE are granted, and the settings buttons must
 * open the feedback and policy screens. clickNext is the shared probe: it clicks, runs the main
 * looper and names the next started Intent by its class, or by its action for a permission
 * request. FeedbackActivity is built on its own to check that submitting shows a toast and closes
 * it.
 */
package com.ralvitro.camera.fast;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.ralvitro.camera.fast.activity.CameraActivity;
import com.ralvitro.camera.fast.activity.FeedbackActivity;
import com.ralvitro.camera.fast.activity.PrivacyActivity;
import com.ralvitro.camera.fast.fragment.HomeFragment;
import com.ralvitro.camera.fast.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start (App, MainActivity's tabs, camera once permitted) and the settings tab with its feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Uses the manifest's launch Intent as a device would; idling lets work posted during setup
     * run before the checks.
     */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id (none for 0), then names the screen started last: its class, or the action of a permission request. */
    private String clickNext(int id) {
        if (id != 0) main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // A permission request Intent has no component, so its action stands in for a class name;
        // null means nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void startShowsTabsAndOpensCameraOncePermitted() {
        shadowOf(app).grantPermissions(CAMERA, MANAGE_EXTERNAL_STORAGE);
        start();
        // App.getContext() must return the application Robolectric created.
        assertSame(app, App.getContext());
        assertEquals(2, ((QMUITabSegment) main.findViewById(R.id.tab_segment)).getTabCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment && pages.getItem(1) instanceof SettingFragment);
        // With both permissions granted, start alone has started CameraActivity, so clickNext(0)
        // clicks nothing.
        assertEquals(CameraActivity.class.getName(), clickNext(0));
    }

    @Test
    public void backButtonAsksAgain() {
        shadowOf(app).grantPermissions(CAMERA);
        start();
        // With only CAMERA granted, start asks for permissions instead of opening the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", clickNext(0));
        // Nothing more is started without a tap; after storage access is granted, qib_back tries
        // again and opens the camera.
        assertNull(clickNext(0));
        shadowOf(app).grantPermissions(MANAGE_EXTERNAL_STORAGE);
        assertEquals(CameraActivity.class.getName(), clickNext(R.id.qib_back));
    }

    @Test
    public void settingsButtonsOpenFeedbackPrivacyAndAgreement() {
        start();
        assertEquals(FeedbackActivity.class.getName(), clickNext(R.id.qib_feedback));
        // kind 0 is privacy and 1 the agreement; both open PrivacyActivity, told apart by the kind
        // extra.
        for (int kind = 0; kind < 2; kind++) {
            main.findViewById(kind == 0 ? R.id.qib_privacy : R.id.qib_agreement).performClick();
            Intent privacy = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
            assertEquals(kind, privacy.getIntExtra("kind", -1));
        }
    }

    @Test
    public void feedbackSubmitToastsAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class)).setup().get();
        // Submitting without filling anything in still shows the success toast and finishes.
        feedback.findViewById(R.id.iv_submit).performClick();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
