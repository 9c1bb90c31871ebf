/*
 * Drives each of the five image editors under Robolectric. A lambda in one of the five Consumer
 * fields calls the tool's launcher from a plain activity, and open turns the queued Intent into a
 * live editor and waits out any showing dialog. item, drag and addText then edit through the real
 * views. saved clicks the top bar's save button, waits for the ImageActivity Intent and decodes
 * the file named by its PATH extra. refused instead expects the tip dialog and no started
 * activity. Colours are compared with near, which allows up to 23 difference per channel.
 */
package com.ralvitro.camera.fast;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitro.camera.fast.activity.ImageActivity;
import com.ralvitro.camera.fast.activity.function.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The five editors: started as the app starts them, edited through their views, saved. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    Application app = RuntimeEnvironment.getApplication();
    Activity home = Robolectric.buildActivity(Activity.class).setup().get(); // HomeFragment starts tools from its activity
    /**
     * Each starter takes a picture path and only queues an Intent on the shadow application; open
     * picks it up with getNextStartedActivity.
     */
    Consumer<String> filter = p -> FilterActivity.FilterLauncher.start(home, p),
            graffiti = p -> GraffitiActivity.GraffitiLauncher.start(home, p), mosaic = p -> MosaicActivity.launcher.start(home, p),
            text = p -> TextActivity.Starter.start(home, p), crop = p -> CropImgActivity.launcher.start(home, p);

    String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void grant() {
        // Runs before every test, so each editor starts with both storage permissions already
        // granted.
        shadowOf(app).grantPermissions(storage);
    }

    @Test
    public void filterSavesPictureInChosenFilter() throws Exception {
        // The picture has one colour, so any pixel shows the filter's effect; (30, 20) is its
        // centre.
        Activity a = open(filter, pic(60, 40, 0xFF3366CC));
        item(a, R.id.recycler_filter, 1); // 黑白: grey of the same luminance
        near(0xFF626262, saved(a).getPixel(30, 20));
    }

    @Test
    public void graffitiStrokeSavedInChosenColour() throws Exception {
        Activity a = open(graffiti, pic(200, 100, BLUE));
        // Chooses the colour at adapter position 2, which the checks below expect as 0xFFF44336.
        item(a, R.id.recycler_graffiti, 2);
        View g = a.findViewById(R.id.graffiti_view);
        // Draws one horizontal stroke across the full width at mid-height.
        drag(g, 0, g.getHeight() / 2f, g.getWidth(), g.getHeight() / 2f);
        a.findViewById(R.id.ib_graffiti_rubber).performClick();
        drag(g, 0, g.getHeight() / 2f, g.getWidth() / 2f, g.getHeight() / 2f); // erases the left half
        Bitmap out = saved(a);
        // x=150 lies in the right half that the rubber left, x=50 in the erased half, and (100,
        // 10) is off the stroke's row, so both keep the background.
        near(0xFFF44336, out.getPixel(150, 50));
        near(BLUE, out.getPixel(50, 50));
        near(BLUE, out.getPixel(100, 10));
    }

    @Test
    public void mosaicUndoRedoAndSave() throws Exception {
        int[] stripes = new int[80];
        // pic maps column x to stripes[x * 80 / 320], so each stripe is 4 pixels wide: columns 0
        // to 3 black, 4 to 7 white, and so on.
        for (int i = 0; i < 80; i++) stripes[i] = i % 2 == 0 ? BLACK : WHITE;
        Activity a = open(mosaic, pic(320, 320, stripes));
        View v = a.findViewById(R.id.mosaic_view);
        // Starts and ends at the centre, so it is a single-point touch in the middle of the view.
        drag(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f);
        a.findViewById(R.id.qtv_undo).performClick();
        // After undo no edit is left, so saving must be refused; redo then brings the mosaic back
        // for saved.
        refused(a);
        a.findViewById(R.id.qtv_redo).performClick();
        Bitmap out = saved(a);
        near(out.getPixel(153, 160), out.getPixel(157, 160)); // one block over a black and a white stripe
        // (1, 1) and (5, 1) lie in the first black and white stripes, far from the centre touch,
        // so the mosaic must not reach them.
        near(BLACK, out.getPixel(1, 1));
        near(WHITE, out.getPixel(5, 1));
    }

    @Test
    public void textStickerSavedInChosenColour() throws Exception {
        Activity a = open(text, pic(200, 100, BLUE));
        // Confirming non-empty text must close the input dialog.
        Dialog d = addText(a, "HH");
        assertFalse(d.isShowing());
        item(a, R.id.recycler_text, 2); // recolours the selected sticker
        Bitmap out = saved(a);
        int red = 0;
        // Counts pixels within 40 per channel of the chosen colour; more than 20 shows the sticker
        // was drawn in it, while the corner at (2, 2) keeps the background.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) if (dist(0xFFF44336, out.getPixel(x, y)) < 40) red++;
        assertTrue(red > 20);
        near(BLUE, out.getPixel(2, 2));
    }

    @Test
    public void cropFixedRatioSavesWindow() throws Exception {
        // c[x * 4 / 200] gives four bands of 50 columns: red 0 to 49, green 50 to 149, blue 150 to
        // 199.
        Activity a = open(crop, pic(200, 100, RED, GREEN, GREEN, BLUE));
        item(a, R.id.recycler_crop, 1); // 1:1
        Bitmap out = saved(a);
        // A 1:1 window on a 200x100 picture is 100x100, and both corners being green shows it
        // covers the middle columns 50 to 149.
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        near(GREEN, out.getPixel(1, 1));
        near(GREEN, out.getPixel(98, 98));
    }

    @Test
    public void saveRefusedWithoutEditsAndEmptyTextRefused() throws Exception {
        String p = pic(20, 20, BLUE);
        // Filter and graffiti are opened but not edited; text gets an empty string, which must
        // keep the dialog open, show the tip toast and leave nothing to save.
        refused(open(filter, p));
        refused(open(graffiti, p));
        Activity t = open(text, p);
        Dialog d = addText(t, "");
        assertTrue(d.isShowing());
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        refused(t);
    }

    @Test
    public void invalidPathClosesEditors() {
        // A path to no file must make every editor finish at once; the toast checked after the
        // loop is the last one shown.
        for (Consumer<String> s : new Consumer[]{filter, graffiti, mosaic, text, crop}) {
            assertTrue(open(s, "/none.png").isFinishing());
        }
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a w x h PNG into the cache directory and returns its path; column x takes c[x *
     * c.length / w], so the colours split the width into equal vertical bands, and a single colour
     * fills it all.
     */
    String pic(int w, int h, int... c) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, c[x * c.length / w]);
        File f = File.createTempFile("pic", ".png", app.getCacheDir());
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    /**
     * Builds the activity class named by the queued Intent with that Intent, so it gets the same
     * extras; if the latest dialog is still showing, waits for it to close before returning.
     */
    Activity open(Consumer<String> starter, String path) {
        starter.accept(path);
        Intent i = shadowOf(app).getNextStartedActivity();
        try {
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading != null) waitFor(() -> !loading.isShowing());
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the main looper 50 ms and sleeps 50 ms per round, for up to 200 rounds, so
     * background work can post back; one more 50 ms idle after success lets follow-up messages
     * run.
     */
    void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Waits until the activity has started another; the one-element array lets the lambda hand the
     * Intent out.
     */
    Intent next(Activity a) {
        Intent[] i = {null};
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * Clicks the row at this adapter position; the holder is found only if that row is laid out,
     * otherwise the call on null throws.
     */
    void item(Activity a, int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Sends down, one move and up at event times 0, 1 and 2 ms, so the view sees a straight stroke
     * from (x0, y0) to (x1, y1) in its own coordinates.
     */
    void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Clicks tvSure to open the text dialog, types s into its QMUI edit box and clicks the first
     * view with the confirm label; returns the dialog so callers can check whether it closed.
     */
    Dialog addText(Activity a, String s) {
        a.findViewById(R.id.tvSure).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText(s);
        ArrayList<View> ok = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        return d;
    }

    /**
     * The save must start ImageActivity and finish the editor; the picture is read back from the
     * file named by the PATH extra.
     */
    Bitmap saved(Activity a) {
        a.findViewById(R.id.top_bar_right_image).performClick();
        Intent i = next(a);
        assertEquals(ImageActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return BitmapFactory.decodeFile(i.getStringExtra("PATH"));
    }

    /**
     * Requires exactly one view with the tip text in the latest dialog and no started activity.
     */
    void refused(Activity a) {
        a.findViewById(R.id.top_bar_right_image).performClick();
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tip, "无需保存", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Largest per-channel difference, ignoring alpha; for example 0xFF626262 against 0xFF6A6262
     * gives 8.
     */
    static int dist(int c, int d) {
        return Math.max(Math.abs(red(c) - red(d)), Math.max(Math.abs(green(c) - green(d)), Math.abs(blue(c) - blue(d))));
    }

    static void near(int expected, int actual) {
        // The failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), dist(expected, actual) < 24);
    }
}
