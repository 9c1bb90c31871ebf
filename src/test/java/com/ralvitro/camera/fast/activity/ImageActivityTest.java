/*
 * Runs under Robolectric to check that the image screen shows a picture read from a file path, and
 * that it finishes itself when the path is empty. Each test launches the activity through its
 * companion start call and builds a set-up instance from the intent that call queued on the shadow
 * application.
 */
package com.ralvitro.camera.fast.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralvitro.camera.fast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.ralvitro.camera.fast.MediaTestBase.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ImageActivity open(String path) {
        ImageActivity.Companion.start(app, path);
        // Building from the queued intent gives the activity the same extras a real launch would
        // carry; setup drives it through create, start and resume.
        return Robolectric.buildActivity(ImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsPictureAtPath() throws Exception {
        File file = new File(app.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageActivity image = open(file.getPath());
        PhotoView view = image.findViewById(R.id.photo_view);
        // The picture may arrive after setup returns, so the test waits with until for a drawable
        // before reading it.
        until(() -> view.getDrawable() != null);
        // Pixel (1, 1) of the 40 by 30 all-red PNG must read back as red, which shows the view
        // displays the file written at that path.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        assertFalse(image.isFinishing());
    }

    @Test
    public void emptyPathCloses() {
        // An empty path makes the activity finish as soon as it is set up.
        assertTrue(open("").isFinishing());
    }
}
