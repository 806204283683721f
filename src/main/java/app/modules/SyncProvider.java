/*
 * Dagger factory that obtains the OfflineAccess from AppModule.createConnectionHelper using a
 * Context and the ACUserSettings. get resolves both providers on each call, Context first, and
 * passes them to provide, which forwards them to the module.
 */
package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncProvider implements Factory<OfflineAccess> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ACUserSettings> settingsProvider;

    public SyncProvider(AppModule module, Provider<Context> contextProvider, Provider<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SyncProvider create(AppModule module, Provider<Context> contextProvider, Provider<ACUserSettings> settingsProvider) {
        return new SyncProvider(module, contextProvider, settingsProvider);
    }

    public static OfflineAccess provide(AppModule module, Context context, ACUserSettings settings) {
        // checkNotNullFromProvides throws a NullPointerException if createConnectionHelper returns
        // null, so an OfflineAccess obtained here is never null. Nothing is cached, so each call
        // reaches the module again.
        return Preconditions.checkNotNullFromProvides(module.createConnectionHelper(context, settings));
    }

    @Override
    public OfflineAccess get() {
        return provide(module, contextProvider.get(), settingsProvider.get());
    }
}
