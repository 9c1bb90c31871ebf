package com.ralvitro.camera.fast.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.ralvitro.camera.fast.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's pictures from the media store and adds written files to it.
 */
public class MediaLoader {

    public interface Callback {
        void onLoaded(List<MediaModel> list);
    }

    /**
     * Queries off the main thread, newest first, and hands the list back on the main thread.
     */
    public static void load(Activity activity, Callback callback) {
        new Thread(() -> {
            List<MediaModel> list = new ArrayList<>();
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    list.add(new MediaModel(cursor.getString(0)));
                }
            }
            activity.runOnUiThread(() -> callback.onLoaded(list));
        }).start();
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
