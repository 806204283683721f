package app.di13;

import app.user.config2.UserConfigRepository;
import app.visit2.ClockInStateFactory;
import device.OfflineAccess;
import worksession.local.LocalWorkSessionDataSource;

/**
 * Factory for the clock-in state factory dependency.
 */

public final class ReportFactory implements ht.d_2<ClockInStateFactory> {
    /**
     * Despite the class name, this supplies a ClockInStateFactory.
     */
    private final AppModule2 module;
    private final mt.a_2<OfflineAccess> offlineAccessProvider;
    private final mt.a_2<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;
    private final mt.a_2<UserConfigRepository> userConfigRepositoryProvider;

    public ReportFactory(AppModule2 module, mt.a_2<OfflineAccess> offlineAccessProvider,
            mt.a_2<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            mt.a_2<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.offlineAccessProvider = offlineAccessProvider;
        this.localWorkSessionDataSourceProvider = localWorkSessionDataSourceProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static ReportFactory create(AppModule2 module,
            mt.a_2<OfflineAccess> offlineAccessProvider,
            mt.a_2<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            mt.a_2<UserConfigRepository> userConfigRepositoryProvider) {
        return new ReportFactory(module, offlineAccessProvider, localWorkSessionDataSourceProvider,
                userConfigRepositoryProvider);
    }

    /**
     * Built through createWorkSessionDataManager from the offline access, the local work session
     * source and the user config repository, in that order.
     */
    public static ClockInStateFactory provideClockInStateFactory(AppModule2 module,
            OfflineAccess offlineAccess, LocalWorkSessionDataSource localDataSource,
            UserConfigRepository userConfigRepository) {
        return ht.g_2.e(module.createWorkSessionDataManager(offlineAccess, localDataSource, userConfigRepository));
    }

    @Override
    public ClockInStateFactory get() {
        // All three providers are read on every get(). The module is the only dependency fixed at
        // construction.
        return provideClockInStateFactory(module, offlineAccessProvider.get(), localWorkSessionDataSourceProvider.get(), userConfigRepositoryProvider.get());
    }
}
