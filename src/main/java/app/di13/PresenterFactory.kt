/*
 * Builds the client and session presenters by forwarding the same user context, work-session
 * manager, offline access, background helper, device settings and analytics sink; the client
 * presenter also receives a VisitQuery.
 */
package app.di13

import app.scheduler.adapter.VisitQuery
import session.SessionBackgroundHelper
import app.worksession.WorkSessionManager
import analytics.AnalyticsSink
import com.draderen.careworkerapp.controllers.base.ClientContract
import com.draderen.careworkerapp.controllers.base.ClientPresenter
import com.draderen.careworkerapp.controllers.base.SessionContract
import com.draderen.careworkerapp.controllers.base.SessionPresenter
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import device.OfflineAccess

class PresenterFactory {
    /**
     * Passes all seven arguments to ClientPresenter in the order declared here.
     */
    @Suppress("LongParameterList")
    fun createClientPresenter(
        userContext: ACUserContext,
        workSessionHelper: WorkSessionManager,
        connectionHelper: OfflineAccess,
        sessionBackgroundHelper: SessionBackgroundHelper,
        deviceSettings: ACDeviceSettings,
        analyticsHelper: AnalyticsSink,
        visitDataSource: VisitQuery
    ): ClientContract.Presenter {
        return ClientPresenter(
            userContext,
            workSessionHelper,
            connectionHelper,
            sessionBackgroundHelper,
            deviceSettings,
            analyticsHelper,
            visitDataSource
        )
    }

    /**
     * Takes the same inputs as createClientPresenter minus the visit query and passes them to
     * SessionPresenter in the same order.
     */
    fun createSessionPresenter(
        userContext: ACUserContext,
        workSessionHelper: WorkSessionManager,
        connectionHelper: OfflineAccess,
        sessionBackgroundHelper: SessionBackgroundHelper,
        deviceSettings: ACDeviceSettings,
        analyticsHelper: AnalyticsSink
    ): SessionContract.Presenter {
        return SessionPresenter(
            userContext,
            workSessionHelper,
            connectionHelper,
            sessionBackgroundHelper,
            deviceSettings,
            analyticsHelper
        )
    }

}
