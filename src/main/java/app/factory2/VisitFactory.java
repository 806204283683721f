package app.factory2;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import analytics.AnalyticsEventTracker;

import app.medication.admin.RalsaVanDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SaveMedicationAdministrationsUseCase. Each get builds a new use case from a
 * RalsaVanDao, an AnalyticsEventTracker and an ACClient. newInstance lets callers that already
 * hold these skip the providers.
 */
public final class VisitFactory implements Factory<SaveMedicationAdministrationsUseCase> {

    /**
     * dataProvider supplies the analytics tracker, not data. All three fields keep the
     * constructor's parameter order, which newInstance also follows when calling the use case
     * constructor.
     */
    private final Provider<RalsaVanDao> repositoryProvider;
    private final Provider<AnalyticsEventTracker> dataProvider;
    private final Provider<ACClient> clientProvider;

    public VisitFactory(
            Provider<RalsaVanDao> repositoryProvider, 
            Provider<AnalyticsEventTracker> dataProvider, 
            Provider<ACClient> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.dataProvider = dataProvider;
        this.clientProvider = clientProvider;
    }

    public static VisitFactory of(
            Provider<RalsaVanDao> repositoryProvider, 
            Provider<AnalyticsEventTracker> dataProvider, 
            Provider<ACClient> clientProvider) {
        return new VisitFactory(repositoryProvider, dataProvider, clientProvider);
    }

    public static SaveMedicationAdministrationsUseCase newInstance(
            RalsaVanDao medicationRepository,
            AnalyticsEventTracker analyticsTracker,
            ACClient acClient) {
        return new SaveMedicationAdministrationsUseCase(medicationRepository, analyticsTracker, acClient);
    }

    @Override
    public SaveMedicationAdministrationsUseCase get() {
        // Providers are asked in repository, tracker, client order on every call. Whether
        // successive use cases share a client or tracker depends only on what those providers
        // return.
        return newInstance(
                repositoryProvider.get(),
                dataProvider.get(),
                clientProvider.get());
    }
}
