/*
 * Runs the app start under Robolectric against a StubServer serving stubs/server/data, with every
 * permission the start touches granted. It then draws MainActivity's window into
 * target/main-screen.png and prints which screen was started next. The server must be running and
 * api.baseUrl set before the app is built, and BeforeClass ensures this.
 */
package com.ralvitro.camera.fast;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: the stub server, then App and the launcher activity as a device starts them; target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port; the data path is relative to the working directory the tests
        // run in.
        int port = StubServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + port + "/m/");
    }

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Lets work posted during start run, so the drawing and the next Intent reflect it.
        shadowOf(main.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        // Uses the decor view's laid-out size; the file is written under target, which must
        // already exist.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started: " + main.getClass().getSimpleName() + ", next screen: "
                + shadowOf(main).getNextStartedActivity() + ", screen in target/main-screen.png");
    }
}
