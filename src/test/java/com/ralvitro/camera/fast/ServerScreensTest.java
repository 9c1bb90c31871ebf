/*
 * Runs the policy screens and the ad config against a local StubServer that serves files from a
 * temp directory: privacy.txt, agreement.txt and config.properties. The api.baseUrl system
 * property points the app at the server. Tests switch it or move a file away to make a request
 * fail, and restore both afterwards. Text checks poll with until, because the loads finish later.
 * AppConfig's static ad fields are reset when the class ends.
 */
package com.ralvitro.camera.fast;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvitro.camera.fast.activity.ImageActivity;
import com.ralvitro.camera.fast.activity.PrivacyActivity;
import com.ralvitro.camera.fast.base.AppConfig;
import com.ralvitro.camera.fast.util.AppInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StubServer;

import static com.ralvitro.camera.fast.MediaTestBase.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14 against the stub server: policy texts, their errors, the ad config. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    static HttpServer server;
    static Path data;
    /**
     * unreachable keeps the property's prior value, or else a port 1 address; stopServer restores
     * it.
     */
    static String url, unreachable = System.getProperty("api.baseUrl", "http://127.0.0.1:1/m/");
    Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("server");
        Files.write(data.resolve("privacy.txt"), "P1".getBytes());
        Files.write(data.resolve("agreement.txt"), "A1".getBytes());
        Files.write(data.resolve("config.properties"), "closeAd=1".getBytes());
        // Port 0 lets the server take a free port, which is read back for the base URL.
        server = StubServer.start(0, data);
        System.setProperty("api.baseUrl", url = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.setProperty("api.baseUrl", unreachable);
        // The ad settings are static, so they are reset for later test classes.
        AppConfig.adDisabled = false;
        AppConfig.adType = 0;
    }

    <T extends Activity> T next(Class<T> type) {
        // Builds the activity started last with its Intent, so it gets extras such as kind.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    TextView open(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return next(PrivacyActivity.class).findViewById(R.id.tv_content);
    }

    @Test
    public void settingButtonsShowServerTexts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView privacy = open(main, R.id.qib_privacy), agreement = open(main, R.id.qib_agreement);
        // Both screens stay alive; the check passes once each shows its file's text.
        until(() -> privacy.getText().toString().equals("P1") && agreement.getText().toString().equals("A1"));
    }

    @Test
    public void failureCodeOrUnreachableServerShowsError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With agreement.txt moved away its request fails; for privacy the base URL is switched to
        // the unreachable address instead.
        Files.move(data.resolve("agreement.txt"), data.resolve("a"));
        for (int button : new int[]{R.id.qib_agreement, R.id.qib_privacy}) {
            if (button == R.id.qib_privacy) System.setProperty("api.baseUrl", unreachable);
            // Clearing dialogs lets the wait see only this round's error dialog.
            ShadowDialog.reset();
            TextView text = open(main, button);
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // An error leaves the content empty.
            assertEquals("", text.getText().toString());
        }
        // Restores the server URL and the file for the other tests.
        System.setProperty("api.baseUrl", url);
        Files.move(data.resolve("a"), data.resolve("agreement.txt"));
    }

    /**
     * Counts the views in the top and bottom ad containers of a fresh ImageActivity.
     */
    int banners(File picture) {
        ImageActivity.Companion.start(app, picture.getPath());
        Activity screen = next(ImageActivity.class);
        return ((ViewGroup) screen.findViewById(R.id.fl_ad_top)).getChildCount()
                + ((ViewGroup) screen.findViewById(R.id.fl_ad_bottom)).getChildCount();
    }

    @Test
    public void closeAdConfigKeepsBannersOff() throws Exception {
        File picture = new File(app.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The config written at class start has closeAd=1, so once the app has read it no banners
        // appear.
        until(() -> AppConfig.adDisabled);
        assertEquals(0, banners(picture));
        // Rewriting the config and running AppInitializer.init again makes the app read it anew;
        // with adType 2 the two containers then hold two views in all.
        Files.write(data.resolve("config.properties"), "closeAd=0\nadType=2".getBytes());
        AppInitializer.init(app);
        until(() -> AppConfig.adType == 2);
        assertEquals(2, banners(picture));
    }
}
