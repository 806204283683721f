/*
 * Dagger factory that builds a ClockInStateFactory through AppModule2.createWorkSessionDataManager
 * from three inputs: an offline access check, a local work session data source and a user config
 * repository. The OfflineAccess type is the one AppModule.createOfflineService returns, and
 * ServiceSettingsFactory is a Factory<UserConfigRepository>. Each get resolves all three providers
 * again and passes them through the static provideClockInStateFactory, which throws
 * NullPointerException on a null result.
 */
package app.di13;

import app.user.config2.UserConfigRepository;
import app.visit2.ClockInStateFactory;
import device.OfflineAccess;
import worksession.LocalWorkSessionDataSource;

/**
 * Factory for the clock-in state factory dependency.
 */

public final class ReportFactory implements dagger.internal.Factory<ClockInStateFactory> {
    private final AppModule2 module;
    private final javax.inject.Provider<OfflineAccess> offlineAccessProvider;
    private final javax.inject.Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;
    private final javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider;

    public ReportFactory(AppModule2 module, javax.inject.Provider<OfflineAccess> offlineAccessProvider,
            javax.inject.Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.offlineAccessProvider = offlineAccessProvider;
        this.localWorkSessionDataSourceProvider = localWorkSessionDataSourceProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static ReportFactory create(AppModule2 module,
            javax.inject.Provider<OfflineAccess> offlineAccessProvider,
            javax.inject.Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new ReportFactory(module, offlineAccessProvider, localWorkSessionDataSourceProvider,
                userConfigRepositoryProvider);
    }

    /**
     * Forwards its three inputs in the order createWorkSessionDataManager declares them: offline
     * access, local data source, config repository.
     */
    public static ClockInStateFactory provideClockInStateFactory(AppModule2 module,
            OfflineAccess offlineAccess, LocalWorkSessionDataSource localDataSource,
            UserConfigRepository userConfigRepository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createWorkSessionDataManager(offlineAccess, localDataSource, userConfigRepository));
    }

    @Override
    public ClockInStateFactory get() {
        // Providers are resolved in argument order (offline access, then local data source, then
        // config repository), so any side effects of those providers happen in that sequence.
        return provideClockInStateFactory(module, offlineAccessProvider.get(), localWorkSessionDataSourceProvider.get(), userConfigRepositoryProvider.get());
    }
}
