/*
 * Shared helpers for the media tests. store registers Store under the authority media and writes n
 * blank PNGs to the cache directory. Store's query returns those paths, one per row. picked and
 * models wrap paths as the picker's result Intent. until, find and tip wait for asynchronous work
 * and look up views or dialog texts. store must run before anything queries the provider, since
 * Store reads the static paths that store sets.
 */
package com.ralvitro.camera.fast;

import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.ralvitro.camera.fast.entity.*;
import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Media tests' base: a media store (authority "media") of real pictures, waits, tips. */
@RunWith(RobolectricTestRunner.class)
public abstract class MediaTestBase extends Assert {
    /**
     * Shared between store and Store's query; each store call replaces it.
     */
    static List<String> paths;

    /** n pictures, (w + 10 i) x h. */
    static List<String> store(int n, int w, int h) throws IOException {
        Robolectric.setupContentProvider(Store.class, "media");
        paths = new ArrayList<>();
        // Widths grow by 10 per picture; for example n=3, w=20 gives 20, 30 and 40 pixels, so each
        // file has its own size.
        for (int i = 0; i < n; i++) {
            File f = new File(app().getCacheDir(), i + ".png");
            Bitmap.createBitmap(w + 10 * i, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            paths.add(f.getPath());
        }
        return paths;
    }

    static ArrayList<MediaModel> models(List<String> paths) {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (String p : paths) list.add(new MediaModel(p));
        return list;
    }

    /** The picker's result holding these pictures. */
    static Intent picked(List<String> paths) {
        return new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, models(paths));
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 5 s, then asserts it. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Checks before each round, so a condition that already holds returns at once; 100 rounds
        // of idle and a 50 ms sleep give background threads about 5 s.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first view under root whose text contains text; if there is none, get(0) throws,
     * which is how tip asserts a message.
     */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static void tip(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static class Store extends ContentProvider {
        /**
         * Ignores selection and order and adds one row per stored path; each row has one value, so
         * the caller must ask for exactly one column, because MatrixCursor rejects a row of
         * another length.
         */
        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
