/*
 * Media helpers for picture and drawing fields: one creates a new PNG file named after the field
 * type, and the other picks the placeholder drawable for each media type.
 */
package com.draderen.careworkerapp.views.form.fields;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;

import java.io.File;
import java.io.IOException;

import storage.FileStorage;

public class FormFieldMedia {
    
    public static File createImageFile(Context context, String fieldType) throws ACAndroidPermissionException, ACFileWriteException, IOException {
        // The millisecond timestamp keeps names apart, e.g. "signature-1234567890.png"; two calls
        // in the same millisecond for the same type produce the same name.
        return FileStorage.createFile(context, fieldType + "-" + String.valueOf(System.currentTimeMillis()) + ".png");
    }

    public static Integer getPlaceholderResId(String fieldType) {
        switch (fieldType) {
            case "picture":
                return R.drawable.placeholder_photo;
            case "draw_body":
                return R.drawable.map_body_injury;
            case "draw_feet":
                return R.drawable.map_feet;
            case "draw_clock":
                return R.drawable.map_clock;
            case "signature":
                return R.drawable.placeholder_signature;
        }
        // Any other type has no placeholder and gets null, so callers have to check before
        // unboxing.
        return null;
    }
}
