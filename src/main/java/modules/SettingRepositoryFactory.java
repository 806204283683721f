/*
 * Supplies a LocalWorkSessionDataSource for Dagger, built by
 * AppModule2.createLocalWorkSessionDataSource from an ACDbHelper and a UserConfigRepository. Each
 * get() asks both providers again and passes the results with the module to the static provide().
 * The factory keeps no instance of its own.
 */
package modules;

import app.db2.ACDbHelper;
import app.di13.AppModule2;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

public final class SettingRepositoryFactory implements Factory<LocalWorkSessionDataSource> {
    private final AppModule2 module;
    private final Provider<ACDbHelper> dbHelperProvider;
    private final Provider<UserConfigRepository> userConfigurationRepositoryProvider;

    public SettingRepositoryFactory(AppModule2 module, Provider<ACDbHelper> dbHelperProvider,
                                    Provider<UserConfigRepository> userConfigurationRepositoryProvider) {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
        this.userConfigurationRepositoryProvider = userConfigurationRepositoryProvider;
    }

    @Override
    public LocalWorkSessionDataSource get() {
        return provide(module, dbHelperProvider.get(), userConfigurationRepositoryProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, taking the same module and two providers
     * in the same order.
     */
    public static SettingRepositoryFactory create(AppModule2 module, Provider<ACDbHelper> dbHelperProvider,
                                                  Provider<UserConfigRepository> userConfigurationRepositoryProvider) {
        return new SettingRepositoryFactory(module, dbHelperProvider, userConfigurationRepositoryProvider);
    }

    public static LocalWorkSessionDataSource provide(AppModule2 instance, ACDbHelper dbHelper,
                                                     UserConfigRepository userConfigurationRepository) {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
        // get() never hands out null.
        return Preconditions.checkNotNullFromProvides(
                instance.createLocalWorkSessionDataSource(dbHelper, userConfigurationRepository));
    }
}
