/*
 * Creates VisitDetailViewModel instances by joining the three values the caller passes at creation
 * (saved state, client session, risks) with a schedule source, a user config repository and a risk
 * use case that it holds as providers. VisitDetailFactoryProvider forwards its create calls here.
 */
package visitdetail;

import androidx.lifecycle.SavedStateHandle;

import app.forms.SchedulerCodeAdapter;
import app.injection3.RiskUseCase;
import app.session.ClientSession;
import app.user.config2.UserConfigRepository;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk;

import dagger.internal.Provider;

import java.util.List;

/**
 * Builds a VisitDetailViewModel from its injected parts and the arguments given when it is
 * created.
 */
public final class CaptureTarget {
    /**
     * Providers are kept instead of instances, so each dependency is resolved only when get builds
     * a view model.
     */
    private final Provider<SchedulerCodeAdapter> remoteScheduleDataSourceProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;
    private final Provider<RiskUseCase> getRisksProvider;

    public CaptureTarget(Provider<SchedulerCodeAdapter> remoteScheduleDataSourceProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<RiskUseCase> getRisksProvider) {
        this.remoteScheduleDataSourceProvider = remoteScheduleDataSourceProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.getRisksProvider = getRisksProvider;
    }

    /**
     * The three call-time values come first, then one value fetched from each provider at this
     * call.
     */
    public VisitDetailViewModel get(SavedStateHandle savedStateHandle, ClientSession clientSession, List<? extends ACRisk> risks) {
        return new VisitDetailViewModel(savedStateHandle, clientSession, risks,
                remoteScheduleDataSourceProvider.get(), userConfigRepositoryProvider.get(), getRisksProvider.get());
    }

    /**
     * Static counterpart of the constructor; it stores the same providers without resolving them.
     */
    public static CaptureTarget create(Provider<SchedulerCodeAdapter> remoteScheduleDataSourceProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<RiskUseCase> getRisksProvider) {
        return new CaptureTarget(remoteScheduleDataSourceProvider, userConfigRepositoryProvider, getRisksProvider);
    }
}
