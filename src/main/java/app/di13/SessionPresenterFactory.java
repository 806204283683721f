/*
 * Static-only helper that asks PresenterFactory.createSessionPresenter for a
 * SessionContract.Presenter from six inputs. It throws NullPointerException on a null presenter.
 * It has no providers, so the caller resolves every input first.
 */
package app.di13;

import analytics.AnalyticsSink;
import session.SessionBackgroundHelper;
import app.worksession.WorkSessionManager;
import com.draderen.careworkerapp.controllers.base.SessionContract;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import device.OfflineAccess;

/**
 * Factory for Session Presenter dependency.
 */

public final class SessionPresenterFactory {
    public static SessionContract.Presenter create(PresenterFactory factory,
            ACUserContext userContext, WorkSessionManager state, OfflineAccess service,
            SessionBackgroundHelper data, ACDeviceSettings settings, AnalyticsSink config) {
        // The inputs are forwarded in the order received.
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createSessionPresenter(userContext, state, service, data, settings,
                config));
    }
}
