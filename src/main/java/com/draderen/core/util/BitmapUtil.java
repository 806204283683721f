package com.draderen.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * Utility class for handling bitmaps.
 * </p>
 *
 */
@Instrumented
public class BitmapUtil {

    /**
     * Calculate a scale factor to reduce bitmap size with
     *
     * @param options   options holding the raw bitmap dimensions
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return the power of two to sample the bitmap with
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The result is always a power of two. Example: a 4000x3000 image requested at 1000x1000
        // gives 4, because 1000 is not greater than 1000, and it decodes to 1000x750.
        int inSampleSize = 1;

        // Double the sample size while both sampled dimensions stay larger than requested
        while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * Rotates a bitmap to match image's exif orientation
     *
     * @param photoFile the file holding the exif data
     * @param bitmap    the bitmap to rotate
     * @return the rotated bitmap, or the given one when no rotation is needed
     * @throws IOException
     */
    public static Bitmap rotateImageIfRequired(File photoFile, Bitmap bitmap) throws IOException, OutOfMemoryError {
        ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
        // Orientations other than plain 90, 180 and 270 rotation, including mirrored and undefined
        // ones, return the bitmap unchanged.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
        }

        return bitmap;
    }

    /**
     * Decodes a file into a bitmap
     *
     * @param file      the image file
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return the decoded bitmap
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) throws OutOfMemoryError {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        System.gc();

        // Returns null if the file cannot be decoded.
        return BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Rotates a bitmap by provided degrees
     *
     * @param bitmap  the bitmap to rotate
     * @param degrees the rotation in degrees
     * @return the rotated bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) throws OutOfMemoryError {
        System.gc();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap and does not recycle the source, so the caller holds both. Rotating
        // by 90 or 270 swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decode a bitmap from file, optionally rotate it and overwrite orginal file
     *
     * @param file         the image file
     * @param dimension    photo will be squared to provided dimension
     * @param shouldRotate rotate according to exif data ?
     */
    public static Bitmap decodeAndOptionallyRotate(File file, int dimension, boolean shouldRotate) throws NullPointerException,
            IllegalArgumentException, IOException, OutOfMemoryError {

        final int reqSize = dimension;

        // The same value is requested for width and height, and the decoded result keeps the
        // image's aspect ratio.
        Bitmap scaledBitmap = decodeSampledBitmap(file, reqSize, reqSize);

        if (shouldRotate) {
            // This must run before saveBitmap, because the EXIF orientation is read from the file
            // that the rewrite below replaces.
            scaledBitmap = rotateImageIfRequired(file, scaledBitmap);
        }

        // The original file is always overwritten at JPEG quality 90, even when nothing was
        // rotated.
        saveBitmap(scaledBitmap, file, 90);

        return scaledBitmap;
    }

    /**
     * Saves a bitmap into a file
     *
     * @param bitmap      the bitmap to save
     * @param to          the destination file
     * @param compression the JPEG quality
     */
    public static void saveBitmap(Bitmap bitmap, File to, int compression) throws IOException, OutOfMemoryError {
        System.gc();
        // FileOutputStream truncates an existing file, so the destination is replaced.
        OutputStream outStream = SentryFileOutputStream.Factory.create(new FileOutputStream(to), to);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compression, outStream);
            outStream.flush();
        } finally {
            outStream.close();
        }
    }

    /**
     * Saves a view to an image file
     *
     * @param view        the view to draw
     * @param toFile      the destination file
     * @param imageHeight maximum size of the longest side for resizing the photo appropriately
     */
    public static void saveViewAsImage(View view, File toFile, Integer imageHeight) throws IOException, OutOfMemoryError {
        // Save viewGroup as image
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        // The view must already have a size; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException. ARGB_8888 uses 4 bytes per pixel, about 8.3 MB at 1080x1920.
        Bitmap bitmap = Bitmap.createBitmap(width, height, conf);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Resize photo if required
        if (imageHeight != null) {

            // The limit applies to the longest side. Example: imageHeight 800 on a 1600x1200 view
            // gives a ratio of 0.5 and an 800x600 image. A ratio of 1 or more leaves the size
            // unchanged.
            float ratio = (float) imageHeight / (float) Math.max(width, height);
            float maxScale = Math.min(1, ratio);

            if (maxScale < 1.0F) {
                int finalHeight = (int) (height * maxScale);
                int finalWidth = (int) (width * maxScale);

                bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
            }
        }

        saveBitmap(bitmap, toFile, 90);
    }

}
