package com.draderen.core.util;

import android.content.Context;

import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;

import device.PermissionUtils;

/**
 * Utility class for dealing with files
 *
 */
public class FileUtil {

    /**
     * Deletes a directory
     *
     * @param directory the directory to delete
     * @return TRUE if directory was deleted. FALSE if at least one file in directory could not be removed
     */
    public static boolean deleteDirectory(File directory) {

        // A null or missing directory counts as deleted and returns true.
        if (directory != null && directory.exists()) {

            // A read-only directory is left untouched, children included.
            if (!directory.canWrite()) {
                SentryLogcatAdapter.w("ACFileUtil", "Cannot delete read only directory " + directory.getAbsolutePath());
                return false;
            }

            // listFiles returns null on an I/O error, and then only the directory itself is tried.
            File[] files = directory.listFiles();

            if (files != null) {

                for (int i = 0; i < files.length; i++) {

                    if (files[i].isDirectory()) {
                        // Child results are ignored here, but any child left behind makes the
                        // final delete fail, so false still surfaces.
                        deleteDirectory(files[i]);
                    } else {
                        deleteFile(files[i]);
                    }

                }

            }

            return directory.delete();

        }

        return true;
    }

    /**
     * Deletes a file
     *
     * @param file the file to delete
     * @return TRUE if file was deleted. FALSE if file was read-only or could not be deleted
     */
    public static boolean deleteFile(File file) {

        // A null or missing file counts as deleted.
        if (file != null && file.exists()) {

            if (!file.canWrite()) {
                SentryLogcatAdapter.w("ACFileUtil", "Cannot delete read only file " + file.getAbsolutePath());
                return false;
            }

            return file.delete();

        }

        return true;

    }

    /**
     * Gets a file extension.
     *
     * @param path the path of the file to analyze
     * @return the extension, or null when there is none
     */
    public static String getFileExtension(String path) {
        // Example: "a.tar.gz" gives ".gz", while "name" and "name." give null, because split drops
        // trailing empty parts.
        String[] folderPathParts = path.substring(path.lastIndexOf('/') + 1).split("\\.");
        if (folderPathParts.length < 2) {
            return null;
        }

        // take last part
        return "." + folderPathParts[folderPathParts.length - 1];
    }

    /*****************************************************************
     * STATIC Helpers
     *****************************************************************/

    /**
     * Gets a file in the external application storage directory
     *
     * @param context      the application context
     * @param type         the type of directory you want to access
     * @param name         the name of the file
     * @param ensureExists a flag indicating if you want the file to exists or not
     * @return the file
     * @throws ACAndroidPermissionException if operation requires WRITE permission and none were granted.
     * @throws ACFileWriteException         if write operation was denied
     */
    public static File getExternalFile(Context context, String type, String name, boolean ensureExists) throws ACAndroidPermissionException,
            ACFileWriteException {

        // Throws ACAndroidPermissionException before any file is touched.
        PermissionUtils.requirePermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File file = new File(context.getExternalFilesDir(type), name);

        // ensureExists creates the path itself as a directory with mkdirs, so use it only for
        // directory paths.
        if (ensureExists && !ensureDirectory(file)) {
            throw new ACFileWriteException(file);
        }

        return file;
    }

    /**
     * Gets a file in the internal application storage directory
     *
     * @param context      the application context
     * @param name         the name of the file
     * @param ensureExists a flag indicating if you want the file to exists or not
     * @return the file
     * @throws ACAndroidPermissionException if operation requires WRITE permission and none were granted.
     * @throws ACFileWriteException         if write operation was denied
     */
    public static File getInternalFile(Context context, String name, boolean ensureExists) throws ACAndroidPermissionException,
            ACFileWriteException {

        PermissionUtils.requirePermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File file = new File(context.getFilesDir(), name);

        if (ensureExists && !ensureDirectory(file)) {
            throw new ACFileWriteException(file);
        }

        return file;
    }

    /**
     * Make sure asked directory exists
     *
     * @param directory the directory to create if missing
     * @return true if the directory exists or was created
     */
    public static boolean ensureDirectory(File directory) {
        // Also returns true when the path already exists as a regular file, because exists() does
        // not check the type.
        return directory.exists() || directory.mkdirs();
    }
}
