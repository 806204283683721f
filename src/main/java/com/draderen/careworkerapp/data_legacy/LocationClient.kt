package com.draderen.careworkerapp.data_legacy

import android.content.Context
import android.location.Location
import com.draderen.core.exceptions.ACAndroidPermissionException
import kotlinx.coroutines.flow.Flow

/**
 * location stays null until a fix is known, and getLastLocation may also yield null. start reports
 * a missing permission by throwing, so callers must catch before reading location or samples.
 */
interface LocationClient {

    /**
     * The type of location provider this client is supplying.
     */
    val type: String

    /**
     * The most recently known location
     */
    val location: Location?

    /**
     * A list of recent location samples
     */
    val samples: List<LocationSample>

    /**
     * Begins location tracking.
     * @throws ACAndroidPermissionException if a required permission is not granted
     */
    @Throws(ACAndroidPermissionException::class)
    fun start(context: Context)

    /**
     * Stops location tracking
     */
    fun stop(context: Context)

    /**
     * Gets the last known location.
     */
    suspend fun getLastLocation(): Location?

    /**
     * Observes location changes
     */
    fun observeLocation(): Flow<Location>

    /**
     * Observes location changes for the given [clientId]
     */
    fun getLocationFor(clientId: Int?): Flow<Location>

    /**
     * Represents a recorded location sample
     * @param location - the location object
     * @param source - the contextual source of the location
     */
    class LocationSample(
            val location: Location,
            val source: String
    ) {}

    /**
     * An Exception related to Location workflows
     */
    class LocationException(message: String) : Exception(message) {}


}
