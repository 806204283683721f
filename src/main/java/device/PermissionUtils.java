/*
 * Runtime permission helpers that check whether a permission is granted, optionally ask an
 * activity or a fragment to request it, list the permissions needed up front, and turn a refusal
 * into an exception. The fragment and throwing variants pass a null request code to
 * checkPermission, so no activity request is ever made from them.
 */
package device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.draderen.core.exceptions.ACAndroidPermissionException;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Function checks if a particular permission is available, if a request code is provided is the permission is not
     * available a request for permission is sent.
     */
    public static boolean checkPermission(Context activity, String permission, Integer requestCode) {
        // Write-external-storage is reported as granted without any check, so none of these
        // helpers ever request or reject it.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A request is sent only when a code is given and the context is an Activity; otherwise a
        // denied permission just returns false. The user's answer arrives later, so this call
        // still returns false even when a request is sent.
        if (requestCode != null && activity instanceof Activity) {
            ActivityCompat.requestPermissions(
                (Activity) activity,
                new String[]{permission},
                requestCode.intValue()
            );
        }
        return false;
    }

    public static boolean checkPermissionForFragment(Context context, Fragment fragment, String permission, Integer requestId) {
        boolean result = checkPermission(context, permission, null);
        // Requesting through the fragment delivers the answer to the fragment's own permission
        // result callback rather than the activity's.
        if(!result && requestId != null) {
            fragment.requestPermissions(
                new String[]{
                    permission
                },
                requestId.intValue()
            );
        }
        return result;
    }

    public static String[] getRequiredPermissions()
    {
        List<String> required = new ArrayList<>();
        required.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        required.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // Posting notifications is a runtime permission only from API 33 (TIRAMISU), so it is
        // added to the list only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            required.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        return required.toArray(new String[0]);
    }

    public static void requirePermission(Context context, String permission) throws ACAndroidPermissionException {
        if(!checkPermission(context, permission, null)) {
            throw new ACAndroidPermissionException(permission);
        }
    }
}
