package app.di13;

import analytics.AnalyticsSink;
import app.background.DefaultSessionBackgroundHelper;
import app.worksession.WorkSessionManager;
import com.draderen.careworkerapp.controllers.base.SessionContract$Presenter;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import device.OfflineAccess;

/**
 * Factory for Session Presenter dependency.
 */

public final class SessionPresenterFactory implements ht.d_2<SessionContract$Presenter> {
    /**
     * Same as the client presenter factory but without the VisitQuery. Arguments go to
     * createSessionPresenter in this order.
     */
    public static SessionContract$Presenter create(PresenterFactory factory,
            ACUserContext userContext, WorkSessionManager state, OfflineAccess service,
            DefaultSessionBackgroundHelper data, ACDeviceSettings settings, AnalyticsSink config) {
        return ht.g_2.e(factory.createSessionPresenter(userContext, state, service, data, settings,
                config));
    }
}
