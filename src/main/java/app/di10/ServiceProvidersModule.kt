/*
 * Builds app services by hand. The LocationSource from provideLocationService is the input to
 * provideLocationController, and the UploadDispatcher from provideUploadHelper goes, with user
 * settings, into provideSyncService.
 */
package app.di10

import android.content.Context
import app.location.LocationSource
import app.location.LocationUseCase
import app.location.VisitLocationService
import app.location.VisitNoteManager
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

class ServiceProvidersModule {

    fun provideUploadHelper(): UploadDispatcher {
        return UploadDispatcher.getInstance()
    }

    fun provideLocationService(context: Context, locationClient: LocationClient): LocationSource {
        return VisitLocationService(context, locationClient)
    }

    fun provideLocationController(locationService: LocationSource): LocationUseCase {
        return LocationUseCase(locationService)
    }

    fun provideSyncService(userSettings: ACUserSettings, uploadHelper: UploadDispatcher): VisitNoteManager {
        // VisitNoteManager takes the dispatcher first and the settings second, the reverse of this
        // method's parameter order.
        return VisitNoteManager(uploadHelper, userSettings)
    }
}
