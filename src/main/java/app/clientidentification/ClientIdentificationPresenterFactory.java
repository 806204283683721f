/*
 * Builds a ClientIdentificationViewModel for each screen. The static create keeps three providers.
 * The instance create joins the per-screen handle and session with a new get() from each provider,
 * so every view model is built from what the providers return at that moment.
 */
package app.clientidentification;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.feature_visit.ui.client_identification.ClientIdentificationViewModel;

import javax.inject.Provider;

import app.factory2.MedicalHistoryUseCase;
import app.injection3.RiskUseCase;
import app.session.ClientSession;
import app.user.config2.UserConfigRepository;

/**
 * Creates a ClientIdentificationViewModel for each call, taking the use cases and the user config
 * from their providers at that moment.
 */
public final class ClientIdentificationPresenterFactory implements ClientIdentificationDependencies {
    /**
     * These are kept as providers, not instances, so their values are read each time a view model
     * is made.
     */
    private final Provider<MedicalHistoryUseCase> medicalHistoryUseCaseProvider;
    private final Provider<RiskUseCase> riskUseCaseProvider;
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    /**
     * Private, so instances come only from the static create.
     */
    private ClientIdentificationPresenterFactory(Provider<MedicalHistoryUseCase> medicalHistoryUseCaseProvider,
            Provider<RiskUseCase> riskUseCaseProvider, Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.medicalHistoryUseCaseProvider = medicalHistoryUseCaseProvider;
        this.riskUseCaseProvider = riskUseCaseProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static ClientIdentificationPresenterFactory create(Provider<MedicalHistoryUseCase> medicalHistoryUseCaseProvider,
            Provider<RiskUseCase> riskUseCaseProvider, Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new ClientIdentificationPresenterFactory(medicalHistoryUseCaseProvider, riskUseCaseProvider, userConfigRepositoryProvider);
    }

    /**
     * The arguments must follow the view model constructor's order: first the per-screen handle
     * and session, then the medical history use case, the risk use case and the user config
     * repository.
     */
    @Override
    public ClientIdentificationViewModel create(SavedStateHandle savedStateHandle, ClientSession clientSession) {
        return new ClientIdentificationViewModel(savedStateHandle, clientSession, medicalHistoryUseCaseProvider.get(),
                riskUseCaseProvider.get(), userConfigRepositoryProvider.get());
    }
}
