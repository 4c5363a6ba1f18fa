package com.ka.funny.prankcaller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked images no larger than the screen needs.
 */
public class ExifUtils {

    /**
     * Decodes the image file at path, sampled down by a power of two while it stays at least
     * width x height. A size of 0 means nothing to fit, so the file is decoded whole. Returns null
     * when the file can't be decoded.
     */
    public static Bitmap resizeBitMapImage1(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
