/*
 * Plain factory methods that build the upload, location and visit-note objects. Their outputs feed
 * each other: the LocationSource from provideLocationService is the input for
 * provideLocationTracker, and the UploadDispatcher from provideDefaultHelper goes into
 * provideSyncWorker, so those are called first.
 */
package app.di11

import android.content.Context
import app.location.LocationSource
import app.location.LocationUseCase
import app.location.VisitLocationService
import app.location.VisitNoteManager
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

class ServiceModule {

    fun provideDefaultHelper(
    ): UploadDispatcher {
        // No new dispatcher is built here; the result is whatever UploadDispatcher.getInstance
        // returns.
        val uploadHelper = UploadDispatcher.getInstance()
        return uploadHelper
    }


    fun provideLocationService(
        context: Context,
        locationClient: LocationClient
    ): LocationSource {
        // The concrete VisitLocationService is returned typed as LocationSource.
        val visitLocationService = VisitLocationService(
            context = context,
            locationClient = locationClient,
        )

        return visitLocationService
    }

    fun provideLocationTracker(locationService: LocationSource): LocationUseCase {
        val locationUseCase = LocationUseCase(
            locationService = locationService,
        )
        return locationUseCase
    }


    fun provideSyncWorker(
        userSettings: ACUserSettings,
        uploadHelper: UploadDispatcher,
    ): VisitNoteManager {

        return VisitNoteManager(
            uploadHelper = uploadHelper,
            userSettings = userSettings
        )
    }
}
