package locationutil

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.draderen.core.exceptions.ACAndroidPermissionException

private val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * True when fine or coarse location is granted.
 */
fun Context.hasPermission(): Boolean = LOCATION_PERMISSIONS.any {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * True when location is turned on in the device settings.
 */
fun Context.isGpsEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
    return LocationManagerCompat.isLocationEnabled(manager)
}

/**
 * True when the app may post notifications and the given channel is not blocked (the location
 * service runs in the foreground with a notification on that channel).
 */
fun Context.isNotificationEnabled(channelId: String): Boolean {
    val manager = NotificationManagerCompat.from(this)
    if (!manager.areNotificationsEnabled()) return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    val channel = manager.getNotificationChannel(channelId) ?: return true
    return channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
}

/**
 * Returns when the foreground location permissions are granted; otherwise throws, naming them.
 */
@Throws(ACAndroidPermissionException::class)
fun Context.ensureForeground() {
    if (!hasPermission()) {
        throw ACAndroidPermissionException(LOCATION_PERMISSIONS)
    }
}

/**
 * Decides whether a location fix is better than the current best one.
 */
object LocationComparator {
    private const val TWO_MINUTES = 2 * 60 * 1000L
    private const val SIGNIFICANT_ACCURACY_DELTA = 200

    /**
     * Any fix beats none. Otherwise the more accurate fix wins; with [updatedRequests] (the
     * LOCATION_TRY_AGAIN flag) age counts first: a fix more than two minutes newer wins, one more
     * than two minutes older loses, and a newer fix also wins when it is not less accurate, or
     * from the same provider and not much less accurate.
     */
    @JvmStatic
    fun isBetter(location: Location, current: Location?, updatedRequests: Boolean): Boolean {
        if (current == null) return true
        val accuracyDelta = (location.accuracy - current.accuracy).toInt()
        val moreAccurate = accuracyDelta < 0
        if (!updatedRequests) return moreAccurate

        val timeDelta = location.time - current.time
        if (timeDelta > TWO_MINUTES) return true
        if (timeDelta < -TWO_MINUTES) return false
        val newer = timeDelta > 0
        return when {
            moreAccurate -> true
            newer && accuracyDelta <= 0 -> true
            newer && accuracyDelta <= SIGNIFICANT_ACCURACY_DELTA && location.provider == current.provider -> true
            else -> false
        }
    }
}
