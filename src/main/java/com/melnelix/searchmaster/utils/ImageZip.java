/*
 * Shrinks an image file in place: a bounds-only decode reads its size, a power-of-two sample size
 * brings the longest side to at most MAX_SIDE, and the sampled bitmap is written back over the
 * same path as JPEG.
 */
package com.melnelix.searchmaster.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩小到最长边不超过MAX_SIDE，以JPEG写回原文件。
 */
public class ImageZip {
    private static final int MAX_SIDE = 800;
    private static final int QUALITY = 80;

    public static void zipImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles until the sampled side fits, e.g. 3000 goes 1, 2, 4 (3000/4 = 750); a failed
        // bounds decode leaves the size negative, so the loop is skipped.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }
}
