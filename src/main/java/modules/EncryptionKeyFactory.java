/*
 * get() fetches the current ACDeviceSettings from its provider and passes them with the module to
 * the static provide(), which asks AppModule.getHost for the value. Nothing is cached, so changed
 * settings show on the next get().
 */
package modules;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import app.di13.AppModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The key that AuthFactory hands to AppModule.createCrypto: the device's host name, read again on
 * every get().
 */
public final class EncryptionKeyFactory implements Factory<String> {
    private final AppModule module;
    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    public EncryptionKeyFactory(AppModule module, Provider<ACDeviceSettings> deviceSettingsProvider) {
        this.module = module;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    @Override
    public String get() {
        return provide(module, deviceSettingsProvider.get());
    }

    public static EncryptionKeyFactory create(AppModule module,
                                              Provider<ACDeviceSettings> deviceSettingsProvider) {
        return new EncryptionKeyFactory(module, deviceSettingsProvider);
    }

    public static String provide(AppModule instance, ACDeviceSettings deviceSettings) {
        // checkNotNullFromProvides throws a NullPointerException when getHost returns null, so a
        // null key is never injected.
        return Preconditions.checkNotNullFromProvides(instance.getHost(deviceSettings));
    }
}
