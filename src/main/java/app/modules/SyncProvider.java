package app.modules;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields OfflineAccess from module.createConnectionHelper, given context and user settings.
 */
public final class SyncProvider implements d_2<OfflineAccess> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    private final a_2<ACUserSettings> settingsProvider;

    public SyncProvider(AppModule module, a_2<Context> contextProvider, a_2<ACUserSettings> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SyncProvider create(AppModule module, a_2<Context> contextProvider, a_2<ACUserSettings> settingsProvider) {
        return new SyncProvider(module, contextProvider, settingsProvider);
    }

    public static OfflineAccess provide(AppModule module, Context context, ACUserSettings settings) {
        return g_2.e(module.createConnectionHelper(context, settings));
    }

    /**
     * Nothing is kept here; every call goes back to the module with freshly read context and
     * settings.
     */
    @Override
    public OfflineAccess get() {
        return provide(module, contextProvider.get(), settingsProvider.get());
    }
}
