/*
 * Tests CameraActivity's buttons under Robolectric. Taking a photo saves it in the app's pictures
 * directory and starts ImageActivity with its path. The countdown delays the shot by about five
 * seconds, and flash and grid toggle. Each test gets a fresh activity from open, and shown reads
 * the next started Intent to check and return the photo file.
 */
package com.ralvitro.camera.fast.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.ralvitro.camera.fast.App;
import com.ralvitro.camera.fast.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private CameraActivity camera;

    @Before
    public void open() {
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Runs work posted during setup before any click.
        ShadowLooper.idleMainLooper();
    }

    private View click(int id) {
        View view = camera.findViewById(id);
        view.performClick();
        return view;
    }

    private File shown() {
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        // The photo's path comes from the PATH extra of the ImageActivity Intent.
        return new File(next.getStringExtra("PATH"));
    }

    @Test
    public void takeSavesPhotoAndShowsIt() throws Exception {
        click(R.id.qib_flash);
        click(R.id.qib_take);
        File photo = shown();
        assertEquals(App.getContext().getPicturesPath(), photo.getParent());
        assertNotNull(BitmapFactory.decodeStream(new FileInputStream(photo)));
        // Flash was on before the shot and must be off again afterwards.
        assertFalse(camera.findViewById(R.id.qib_flash).isSelected());
    }

    @Test
    public void countdownTakesAfterFiveSeconds() {
        click(R.id.qtv_countdown);
        click(R.id.qib_take);
        // Frames nudge the test clock a few ms, so look half a second either side of 5 s.
        shadowOf(camera.getMainLooper()).idleFor(Duration.ofMillis(4500));
        // Nothing is started at 4.5 s; by 5.5 s the photo has been taken and shown.
        assertNull(shadowOf(camera).getNextStartedActivity());
        shadowOf(camera.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shown().isFile());
        // The countdown label reads 5 again after the shot.
        assertEquals("5", ((TextView) camera.findViewById(R.id.tv_countdown)).getText().toString());
    }

    @Test
    public void flashAndGridToggle() {
        View grid = camera.findViewById(R.id.v_grid);
        assertTrue(click(R.id.qib_flash).isSelected());
        assertFalse(click(R.id.qib_flash).isSelected());
        // One click shows the grid and a second hides it.
        click(R.id.qtv_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        click(R.id.qtv_grid);
        assertEquals(View.GONE, grid.getVisibility());
    }
}
