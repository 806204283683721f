package app.di5;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;

/**
 * Supplies OfflineAccess from the module's provideConnectionHelper, using a Context and the user
 * settings.
 */
public final class SettingsServiceFactory implements ht.d_2<OfflineAccess> {
    private final DataModule module;
    private final mt.a_2<Context> contextProvider;
    private final mt.a_2<ACUserSettings> userSettingsProvider;

    public SettingsServiceFactory(DataModule dataModule, mt.a_2<Context> contextProvider,
                                  mt.a_2<ACUserSettings> userSettingsProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static SettingsServiceFactory create(DataModule dataModule, mt.a_2<Context> contextProvider,
                                                mt.a_2<ACUserSettings> userSettingsProvider) {
        return new SettingsServiceFactory(dataModule, contextProvider, userSettingsProvider);
    }

    public static OfflineAccess provideSettingsService(DataModule dataModule, Context context,
                                                       ACUserSettings userSettings) {
        return ht.g_2.e(dataModule.provideConnectionHelper(context, userSettings));
    }

    /**
     * Reads both providers on each call and builds a new result through the module every time.
     */
    @Override
    public OfflineAccess get() {
        return provideSettingsService(module, contextProvider.get(), userSettingsProvider.get());
    }
}
