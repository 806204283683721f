/*
 * Builds an OfflineAccess from MessagingModule given a Context and the user settings. get()
 * fetches both from their providers on each call and hands them, with the module, to the static
 * provide, which the graph may call directly.
 */
package app.di.messaging;

import android.content.Context;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import javax.inject.Provider;

/**
 * Hands out MessagingModule.createConnectionHelper() on every get(); not cached here.
 */
public final class LoginButtonsKt implements Factory<OfflineAccess> {
    private final MessagingModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ACUserSettings> userSettingsProvider;

    public LoginButtonsKt(MessagingModule module, Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static LoginButtonsKt create(MessagingModule module, Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
        return new LoginButtonsKt(module, contextProvider, userSettingsProvider);
    }

    public static OfflineAccess provide(MessagingModule instance, Context context, ACUserSettings userSettings) {
        // Throws if createConnectionHelper returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createConnectionHelper(context, userSettings));
    }

    @Override
    public OfflineAccess get() {
        // The Context is fetched before the user settings, following Java's left-to-right order of
        // arguments.
        return provide(module, contextProvider.get(), userSettingsProvider.get());
    }
}
