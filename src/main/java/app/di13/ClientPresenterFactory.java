/*
 * Static-only helper that asks PresenterFactory.createClientPresenter for a
 * ClientContract.Presenter built from seven inputs. A null presenter throws NullPointerException.
 * Because it has no Provider fields and no get method, the caller resolves every input before
 * calling create.
 */
package app.di13;

import analytics.AnalyticsSink;
import session.SessionBackgroundHelper;
import app.scheduler.adapter.VisitQuery;
import app.worksession.WorkSessionManager;
import com.draderen.careworkerapp.controllers.base.ClientContract;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import device.OfflineAccess;

/**
 * Factory for Client Presenter dependency.
 */

public final class ClientPresenterFactory {
    /**
     * The seven inputs are forwarded in the same order they are received.
     */
    public static ClientContract.Presenter create(PresenterFactory factory, ACUserContext userContext,
            WorkSessionManager formState, OfflineAccess service,
            SessionBackgroundHelper data, ACDeviceSettings settings, AnalyticsSink config,
            VisitQuery local) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createClientPresenter(userContext, formState, service, data,
                settings, config, local));
    }
}
