/*
 * Extends BaseServiceFactory with the extra collaborators WorkSessionDependencies requires:
 * loaders, validators, dialogs, repositories and settings. Nearly every getter constructs a new
 * object per call from the context, the inherited cached database, permissions and user config,
 * and a fresh ApplicationServices.adapterParams(). The ErrorDialogs instance is the one value kept
 * between calls.
 */
package app.factory

import android.content.Context
import analytics.AnalyticsHelper
import app.careplan.validation.VisitSignatureDao
import app.careplan.validation.WorkSessionValidator
import app.client.ClientAdapter
import app.dialog2.ErrorDialogs
import app.location.VisitNoteManager
import app.scheduler.adapter.ACServiceAdapter
import app.scheduler.adapter.VisitDataAdapter
import app.services.ApplicationServices
import app.upload.UploadDispatcher
import app.visit.VisitHelper
import app.worksession.ClockOutAnalyticsTracker
import app.worksession.SessionContextLoader
import app.worksession.WorkSessionClockOutController
import app.worksession.WorkSessionDependencies
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteValidator
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator
import proximity.ProximityValidator
import proximity.WorkSessionProximityValidator

class ServiceFactory(context: Context)
    : BaseServiceFactory(context),
    WorkSessionDependencies {

    /**
     * Built on first use and then kept, so every getErrorDialogs call returns the same
     * ErrorDialogs instance.
     */
    private val lazyPreferences = lazy {
        ErrorDialogs(context, false)
    }
    /**
     * JvmName sets the generated getter's JVM name to lazySessionValidator. The inline getter just
     * reads lazyPreferences, which builds it on the first getErrorDialogs call.
     */
    @get:JvmName("lazySessionValidator")
    private val sessionValidator: ErrorDialogs
        inline get() = lazyPreferences.value

    override fun getSessionContextLoader(): SessionContextLoader = SessionContextLoader(
        context,
        ClientAdapter(ApplicationServices.adapterParams(), httpTag),
        ACServiceAdapter(ApplicationServices.adapterParams(), httpTag)
    )

    override fun getErrorDialogs(): ErrorDialogs = sessionValidator

    /**
     * Returns a ClockOutAnalyticsTracker that reports through the AnalyticsHelper object.
     */
    override fun getClockOutController(): WorkSessionClockOutController = ClockOutAnalyticsTracker(
        AnalyticsHelper
    )

    override fun getDeviceSettings(): ACDeviceSettings = ACDeviceSettings(context)

    override fun getVisitSignatureDao(): VisitSignatureDao = VisitSignatureDao(database)

    /**
     * The VisitHelper gets deviceId set before it is passed in. The last argument is true only
     * when the user's permissions include MandatoryFormsFeature.
     */
    override fun createCompleteValidator(
        deviceId: Int,
        locationId: Int
    ): IACWorkSessionCompleteValidator = WorkSessionValidator(
        deviceId,
        VisitHelper(database, locationId).apply { setDeviceId(deviceId) },
        database,
        userPermissions.hasFeature("MandatoryFormsFeature")
    )

    override fun getVisitRepository() = VisitDataAdapter(ApplicationServices.adapterParams(), httpTag)

    /**
     * UploadDispatcher must already hold an instance; if getInstance() returns null, the !! throws
     * NullPointerException here.
     */
    override fun getVisitNoteManager(): VisitNoteManager = VisitNoteManager(
        UploadDispatcher.getInstance()!!,
        ApplicationServices.adapterParams().userSettings
    )
    /**
     * Returns the inherited cached config, the same object on every call.
     */
    override fun getUserConfig(): ACUserConfig = currentUserConfig

    override fun getClockOutProximityValidator(): IACWorkSessionProximityValidator
            = ProximityValidator(context)

    override fun getClockInProximityValidator(): IACWorkSessionProximityValidator {
        return WorkSessionProximityValidator(context)
    }
}
