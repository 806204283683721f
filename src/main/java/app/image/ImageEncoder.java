package app.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into Base64 text for a JSON body: PNG, unscaled, optionally as a data URI
 * ("data:image/png;base64,...").
 */
public final class ImageEncoder {

    private ImageEncoder() {
    }

    public static String encode(Bitmap bitmap, boolean asDataUri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return asDataUri ? "data:image/png;base64," + data : data;
    }
}
