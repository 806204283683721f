package storage;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;

import java.io.File;
import java.io.IOException;

import device.PermissionUtils;

/**
 * Files the app writes for the user (photos, drawings, signatures), kept in the app's own picture
 * folder.
 */
public class FileStorage {

    /**
     * Creates (or reuses) the file with this name in the app's picture folder; the folder falls
     * back to internal storage when external storage is not available.
     */
    public static File createFile(Context context, String fileName) throws ACAndroidPermissionException, ACFileWriteException, IOException {
        PermissionUtils.requirePermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ACFileWriteException(dir);
        }
        File file = new File(dir, fileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new ACFileWriteException(file);
        }
        return file;
    }
}
