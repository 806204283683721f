package com.draderen.careworkerapp.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.draderen.careworkerapp.controllers.attachment.PdfActivity;
import com.draderen.core.exceptions.ACAndroidPermissionException;

import java.io.File;
import java.util.Locale;

import device.PermissionUtils;

/**
 * Starts the other apps that the screens hand work to: a viewer for a downloaded file, the
 * browser, the phone, maps for directions and the camera.
 */
public class ACIntentUtil {

    /**
     * The authority of the app's FileProvider, through which other apps read the app's files.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.draderen.careworkerapp.fileprovider";

    private ACIntentUtil() {
    }

    /**
     * Starts the intent; from a context that is not an activity it starts in a new task.
     */
    public static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the file in an app that shows its type. A null file opens nothing.
     */
    public static void viewFile(Context context, File file) {
        if (file == null) {
            return;
        }
        startIntent(context, fileIntent(context, file));
    }

    /**
     * Lets the user choose the app that opens the file.
     */
    public static void openFile(Context context, File file) {
        openFile(context, file, null, null);
    }

    /**
     * A PDF opens in the app's own viewer (PdfActivity: the title as its banner, the description as
     * its menu title); any other file lets the user choose the app that opens it, the chooser
     * showing the title and the description going with the file as its text.
     */
    public static void openFile(Context context, File file, String title, String description) {
        if (file == null) {
            return;
        }
        if ("application/pdf".equals(mimeType(file))) {
            startIntent(context, PdfActivity.Companion.createIntent(context, file.getPath(), title, description));
            return;
        }
        Intent intent = fileIntent(context, file);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (description != null) {
            intent.putExtra(Intent.EXTRA_TEXT, description);
        }
        startIntent(context, Intent.createChooser(intent, title));
    }

    /**
     * Opens the url in the browser. A null or empty url opens nothing.
     */
    public static void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    /**
     * Opens a web site given as an address that may lack its scheme ("www.example.com").
     */
    public static void openWebsite(Context context, String website) {
        if (website == null || website.trim().isEmpty()) {
            return;
        }
        String url = website.trim();
        if (Uri.parse(url).getScheme() == null) {
            url = "https://" + url;
        }
        openUrl(context, url);
    }

    /**
     * Calls the number. Needs the phone permission, and throws when it is not granted so that the
     * caller can ask for it.
     */
    public static void dialPhone(Context context, String phoneNumber) throws ACAndroidPermissionException {
        PermissionUtils.requirePermission(context, Manifest.permission.CALL_PHONE);
        startIntent(context, new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Shows the way to the place in a maps app: to its coordinates when the location is known,
     * labelled with the address, else to the address.
     */
    public static void openDirections(Context context, String address, Location location) {
        String uri;
        if (location != null) {
            String point = String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
            uri = "geo:" + point + "?q=" + point + (address != null ? "(" + Uri.encode(address) + ")" : "");
        } else if (address != null) {
            uri = "geo:0,0?q=" + Uri.encode(address);
        } else {
            return;
        }
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Starts the camera, which writes the photo into the file; the result comes back to the
     * activity under the request code. Throws when the camera permission is not granted.
     */
    public static void startImageCapture(Activity activity, File file, int requestCode) throws ACAndroidPermissionException {
        PermissionUtils.requirePermission(activity, Manifest.permission.CAMERA);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent fileIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "*/*";
    }
}
