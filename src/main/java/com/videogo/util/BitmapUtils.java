/*
 * Helpers for Android bitmaps: decoding a file at a reduced sample size, saving a bitmap to a path
 * as a JPEG, and drawing a Drawable into a new bitmap. decodeSampledFile reads only the image
 * bounds first and then uses calculateInSampleSize to pick a power-of-two or multiple-of-eight
 * subsampling factor before the real decode.
 */
package com.videogo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.Logger2;

public class BitmapUtils {
    private final static String tag = "BitmapUtils";

    /**
     * Returns null for a missing file. If both sizes are zero or less, no options are set and the
     * image is decoded at full size.
     */
    public static Bitmap decodeSampledFile(File file, int reqWitdh, int reqHeight) {
        if (file == null || !file.exists())
            return null;
        BitmapFactory.Options options = null;
        if (reqWitdh > 0 || reqHeight > 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // A zero size is derived from the other one, keeping the aspect ratio; e.g. 4000x3000
            // with width 800 and height 0 gives height 600.
            if(reqWitdh == 0){
                reqWitdh = options.outWidth * reqHeight / options.outHeight;
            }
            if(reqHeight == 0){
                reqHeight = options.outHeight * reqWitdh / options.outWidth;
            }
            options.inSampleSize = calculateInSampleSize(options, reqWitdh, reqHeight);

            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * lowerBound keeps the pixel count within reqWidth*reqHeight, and upperBound keeps the shorter
     * requested side covered. For 4000x3000 to 800x600: sqrt(12,000,000/480,000) = 5, and
     * min(floor(4000/600), floor(3000/600)) = 5. initialSize is 5, which rounds up to 8.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int minSide = Math.min(reqWidth, reqHeight);
        final long maxNum = reqWidth * reqHeight;

        int lowerBound = (maxNum == -1) ? 1 : (int) Math
                .ceil(Math.sqrt((double) options.outWidth * options.outHeight / maxNum));

        int upperBound = (minSide == -1) ? 128 : (int) Math.min(
                Math.floor((double) options.outWidth/minSide),
                Math.floor((double) options.outHeight/minSide));

        int initialSize;
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxNum == -1) && (minSide == -1)) {
            initialSize = 1;
        } else if (minSide == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        // round up to a power of two, or to a multiple of 8 above 8
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        } else {
            // Above 8 the value rounds up to a multiple of 8, e.g. 12 becomes 16.
            return 8 * ((initialSize + 7) / 8);
        }
    }

    /**
     * Saves as JPEG at quality 100.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath) {
        return saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Returns false for null arguments or when opening or writing the stream fails. Only the
     * immediate parent directory is created, and failures to create it or to delete an old file
     * are only logged.
     */
    private static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        if (bitmap == null || savePath == null)
            return false;
        boolean mResult = true;
        File mFile = new File(savePath);
        File mParent = mFile.getParentFile();
        if (!mParent.exists()) {
            if(!mParent.mkdir()){
                Logger2.warn(tag, "mkdir fail");
            }
        }
        if (mFile.exists()) {
            if(!mFile.delete()){
                Logger2.warn(tag, "delete file fail");
            }
        }
        FileOutputStream mFos = null;
        try {
            mFos = new FileOutputStream(savePath);
            bitmap.compress(format, 100, mFos);
            mFos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mResult = false;
        } catch (IOException e) {
            e.printStackTrace();
            mResult = false;
        } finally {
            if (mFos != null) {
                try {
                    mFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mResult;
    }

    /**
     * Draws at the drawable's intrinsic size; a fully opaque drawable gets RGB_565, which uses
     * half the memory of ARGB_8888.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
