package com.draderen.core.util;

import android.content.Context;

import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;

import java.io.File;

public class CacheUtil {

    /**
     * Clears all cached files
     *
     * @return TRUE if all files could be removed. FALSE if at least one file could not be removed
     */
    public static boolean clearCache(Context context) throws ACAndroidPermissionException, ACFileWriteException {

        // ensureExists is false, so a missing cache directory is not created just to be deleted,
        // and that case returns true. The permission is still required.
        File cacheRoot = getCacheDir(context, false);
        return FileUtil.deleteDirectory(cacheRoot);

    }

    /**
     * Gets the cache root directory
     *
     * @param context      the application context
     * @param ensureExists a flag indicating if you want the directory to exist or not
     * @throws ACAndroidPermissionException if operation requires WRITE permission and none were granted.
     * @throws ACFileWriteException         if write operation was denied
     */
    public static File getCacheDir(Context context, boolean ensureExists) throws ACAndroidPermissionException,
            ACFileWriteException {
        return FileUtil.getExternalFile(context, null, "cache", ensureExists);
    }

    /**
     * Gets a file in the cache directory
     *
     * @param context  the android context
     * @param filename the name of the file to keep in the cache
     * @throws ACAndroidPermissionException if operation requires WRITE permission and none were granted.
     * @throws ACFileWriteException         if write operation was denied
     */
    public static File getCacheFile(Context context, String filename) throws ACAndroidPermissionException,
            ACFileWriteException {
        // Creates the cache directory if needed, but not the file itself.
        return new File(getCacheDir(context, true), filename);
    }

}
