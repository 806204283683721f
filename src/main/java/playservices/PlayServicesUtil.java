/*
 * Static helpers over GoogleApiAvailability for Google Play services and the Play Store. They read
 * the availability status code, build the library's error dialog for a status, and test whether
 * the store can open this app's listing.
 */
package playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.common.GoogleApiAvailability;

import com.draderen.careworkerapp.ACApplication;

public class PlayServicesUtil {

    public static int getAvailabilityCode(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static Dialog getErrorDialog(Activity activity, int requestCode) {
        return createErrorDialog(activity, getAvailabilityCode(activity), requestCode);
    }

    public static Dialog createErrorDialog(Activity activity, int code, int requestCode) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        return api.getErrorDialog(activity, code, requestCode);
    }

    public static boolean isPlayStoreAvailable() {
        Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draderen.careworkerapp"));
        PackageManager packageManager = ACApplication.getAppContext().getPackageManager();
        // resolveActivity returns null when no installed app handles the market URI, which is how
        // the store's absence is detected.
        ComponentName resolveInfo = playIntent.resolveActivity(packageManager);
        return resolveInfo != null;
    }

    public static boolean isAvailable(Context context) {
        // Zero is ConnectionResult.SUCCESS, so any other status means services cannot be used as
        // they are.
        return getAvailabilityCode(context) == 0;
    }

    // Checks if it's possible to update play services, even if not available.
    public static boolean isServicesUsable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int providerAvailability = apiAvailability.isGooglePlayServicesAvailable(context);

        // Also true when the status is user-resolvable, such as services being missing or
        // outdated, which the error dialog can prompt the user to fix.
        return (providerAvailability == 0 || apiAvailability.isUserResolvableError(providerAvailability));
    }
}
