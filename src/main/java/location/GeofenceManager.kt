/*
 * Registers circular geofences that do not expire with the Play services GeofencingClient, and
 * keeps the request ids of the ones that were added successfully as a string set in a private
 * SharedPreferences file. requestLocationUpdates builds the geofence and submits it with the
 * caller's PendingIntent. It records the id only in the success callback and logs any failure.
 * startTracking removes every stored id from the client and clears the set, while stopTrackingFor
 * removes a single stored id. The stored set is the only shared state, and loadIds reads it fresh
 * on each call.
 */
package location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import androidx.core.content.edit
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import device.LocationTracker
import logging2.LoggerProvider

/**
 *  GeofenceManager
 *
 *  @param context used to get the GeofencingClient and the default shared preferences
 *  The request ids of all added geofences are tracked, so they can be removed
 *  via the startTracking method.
 */
class GeofenceManager(
    context: Context,
    private val client: GeofencingClient = LocationServices.getGeofencingClient(context),
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        sharedPreferencesName,
        Context.MODE_PRIVATE
    )
) : LocationTracker {

    override fun startTracking() {
        client.removeGeofences(loadIds().toList())
        // all tracked geofences were removed above, so the stored ids are cleared
        sharedPreferences.saveIds(setOf())
    }

    override fun stopTrackingFor(requestId: String) {
        // Ids missing from the stored set are ignored, so no removal call reaches the client for
        // geofences this class did not record.
        if (requestId in loadIds()) {
            removeId(requestId)
            // The stored set is read again and saved without the id; for example, {"a","b"}
            // without "b" saves {"a"}.
            sharedPreferences.saveIds(loadIds().withoutId(requestId))
        }
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(
        key: String,
        location: Location,
        radius: Float,
        pendingIntent: PendingIntent,
        transitionTypes: Int
    ) {
        val geofence = buildGeofence(location, key, radius, transitionTypes)

        val geofencingRequest = GeofencingRequest.Builder().apply {
            // The same transition flags serve as the initial trigger, so an enter flag also fires
            // at registration when the device is already inside the region.
            setInitialTrigger(transitionTypes)
            addGeofence(geofence)
        }.build()

        client.addGeofences(geofencingRequest, pendingIntent)
            .addOnSuccessListener {
                // The id is saved inside the success listener, so it is recorded only once Play
                // services has accepted the geofence; a failed add leaves the stored set
                // unchanged.
                sharedPreferences.saveIds(
                    loadIds().withId(geofence.requestId)
                )
            }.addOnFailureListener(::logFailure)
    }

    private fun loadIds(): Set<String> {
        // getStringSet can return null, so both the default value and the elvis fall back to an
        // empty set.
        return sharedPreferences.getStringSet(idsSet, emptySet()) ?: emptySet()
    }

    private fun Set<String>.withId(requestId: String): Set<String> {
        // The set read from preferences is copied into a new mutable set rather than changed in
        // place; adding an id that is already present leaves the contents unchanged.
        return toMutableSet().also {
            it.add(requestId)
        }
    }

    private fun Set<String>.withoutId(requestId: String): Set<String> {
        return toMutableSet().also {
            it.remove(requestId)
        }
    }

    private fun removeId(id: String) {
        client.removeGeofences(listOf(id))
        loadIds().withoutId(id)
    }

    private fun SharedPreferences.saveIds(ids: Set<String>) {
        // The androidx edit extension applies the change asynchronously by default rather than
        // committing it synchronously.
        edit {
            putStringSet(idsSet, ids)
        }
    }

    private fun logFailure(exception: java.lang.Exception) {
        LoggerProvider.getLogger().errorWithTags("GeofenceManager", "registerGeofence: Failure\n$exception")
    }

    private fun buildGeofence(
        location: Location,
        requestId: String,
        radius: Float,
        transitionTypes: Int
    ): Geofence {
        return Geofence.Builder().apply {
            setRequestId(requestId)
            setCircularRegion(location.latitude, location.longitude, radius)
            setTransitionTypes(transitionTypes)
            // NEVER_EXPIRE keeps the geofence registered until it is explicitly removed.
            setExpirationDuration(Geofence.NEVER_EXPIRE)
        }.build()
    }

    companion object {
        private const val sharedPreferencesName = "GeofenceIdPrefs"
        private const val idsSet = "GeofenceIds"
    }
}
