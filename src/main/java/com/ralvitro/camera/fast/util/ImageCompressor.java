package com.ralvitro.camera.fast.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvitro.camera.fast.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as image files: new pictures into the app's pictures folder, and resized or
 * re-encoded copies of existing files.
 */
public class ImageCompressor {

    /**
     * Saves the bitmap as a new JPEG in the pictures folder, scans it and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String path = App.getContext().getPicturesPath() + "/" + FileNameUtils.generateName() + ".jpg";
        write(bitmap, Bitmap.CompressFormat.JPEG, 100, path);
        MediaLoader.scanFile(context, path);
        return path;
    }

    /**
     * Writes the picture at path resized to width x height pixels.
     */
    public static void compressBySize(String path, float width, float height, Bitmap.CompressFormat format, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        write(Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true), format, 100, outPath);
    }

    /**
     * Writes the picture at path scaled by scale, encoded at the given quality.
     */
    public static void compressByScale(String path, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        write(Bitmap.createScaledBitmap(bitmap, width, height, true), format, quality, outPath);
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String outPath) {
        File file = new File(outPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
