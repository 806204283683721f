/*
 * Dagger factory for GetMARUseCase. It combines three injected dependencies: a RalsaVanDao, a
 * UserConfigRepository and an ACClient. The constructor and of only store the providers for later
 * get calls. Callers that already hold the three dependencies can call newInstance directly and
 * skip the providers.
 */
package app.factory2;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;

import app.medication.admin.RalsaVanDao;

import app.user.config2.UserConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get call asks all three providers again and builds a new GetMARUseCase; nothing is cached
 * here.
 */
public final class ScheduleFactory implements Factory<GetMARUseCase> {

    /**
     * Kept in the same order as the constructor parameters; of passes them through unchanged.
     */
    private final Provider<RalsaVanDao> repositoryProvider;
    private final Provider<UserConfigRepository> userProvider;
    private final Provider<ACClient> clientProvider;

    public ScheduleFactory(
            Provider<RalsaVanDao> repositoryProvider,
            Provider<UserConfigRepository> userProvider,
            Provider<ACClient> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
        this.clientProvider = clientProvider;
    }

    public static ScheduleFactory of(
            Provider<RalsaVanDao> repositoryProvider,
            Provider<UserConfigRepository> userProvider,
            Provider<ACClient> clientProvider) {
        return new ScheduleFactory(repositoryProvider, userProvider, clientProvider);
    }

    /**
     * Argument order follows the GetMARUseCase constructor: repository, user config, then client.
     */
    public static GetMARUseCase newInstance(
            RalsaVanDao medicationRepository,
            UserConfigRepository userConfigRepository,
            ACClient acClient) {
        return new GetMARUseCase(medicationRepository, userConfigRepository, acClient);
    }

    @Override
    public GetMARUseCase get() {
        // Providers are asked in repository, user config, client order. Whether successive use
        // cases share an ACClient depends only on what clientProvider returns.
        return newInstance(
                repositoryProvider.get(),
                userProvider.get(),
                clientProvider.get());
    }
}
