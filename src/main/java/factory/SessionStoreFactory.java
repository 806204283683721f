package factory;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a OfflineAccess instance.
 */
public final class SessionStoreFactory implements Factory<OfflineAccess> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link Context}
     */
    private final Provider<Context> contextProvider;

    /**
     * Provider providing an instance of {@link ACUserSettings}
     */
    private final Provider<ACUserSettings> userSettingsProvider;

    /**
     * Creates a new instance of {@link SessionStoreFactory} with the given parameters.
     */
    public SessionStoreFactory(ServiceFactory module,
                               Provider<Context> contextProvider,
                               Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Creates a new instance of {@link SessionStoreFactory} with the given parameters.
     */
    public static SessionStoreFactory create(ServiceFactory module,
                                             Provider<Context> contextProvider,
                                             Provider<ACUserSettings> userSettingsProvider) {
        return new SessionStoreFactory(module, contextProvider, userSettingsProvider);
    }

    /**
     * Provides an instance of {@link OfflineAccess}
     */
    public static OfflineAccess provide(ServiceFactory instance,
                                        Context context,
                                        ACUserSettings userSettings) {
        // A null from createConnectionHelper becomes a NullPointerException here instead of a null
        // OfflineAccess.
        return Preconditions.checkNotNullFromProvides(instance.createConnectionHelper(context, userSettings));
    }

    /**
     * Returns an instance of {@link OfflineAccess}.
     */
    @Override
    public OfflineAccess get() {
        // Builds a new OfflineAccess on each call. SessionComponents wraps this factory in
        // DoubleCheck, so a session holds only one. Dependencies are resolved in argument order,
        // context first.
        return provide(
                module,
                contextProvider.get(),
                userSettingsProvider.get());
    }
}
