package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.draderen.core.exceptions.ACAndroidPermissionException

/**
 * The checks made before the device location is read: location turned on in the device
 * settings, and the location permissions granted.
 */
object LocationSettingsChecks {

    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * True when location is turned on in the device settings.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * The device settings that reading the location requires: location turned on.
     */
    @JvmStatic
    fun areRequirementsEnabled(context: Context): Boolean = isLocationEnabled(context)

    /**
     * Throws, naming the location permissions not granted, unless all are granted.
     */
    @JvmStatic
    @Throws(ACAndroidPermissionException::class)
    fun checkPermissions(context: Context) {
        val missing = LOCATION_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) {
            throw ACAndroidPermissionException(missing.toTypedArray())
        }
    }

    /**
     * Same as [checkPermissions]: returns when the location permissions are granted, else throws.
     */
    @JvmStatic
    @Throws(ACAndroidPermissionException::class)
    fun ensureLocationPermission(context: Context) {
        checkPermissions(context)
    }
}
