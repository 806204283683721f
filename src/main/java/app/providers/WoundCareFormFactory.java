package app.providers;

import app.data.UserDataAdapter;
import app.notifications2.DeviceTokenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new UserSyncRepository; this factory keeps no instance between calls.
 */
public final class WoundCareFormFactory implements Factory<UserSyncRepository> {
    private final Provider<UserDataAdapter> woundCareProvider;
    private final Provider<DeviceTokenApi> formProvider;

    public WoundCareFormFactory(Provider<UserDataAdapter> woundCareProvider, Provider<DeviceTokenApi> formProvider) {
        this.woundCareProvider = woundCareProvider;
        this.formProvider = formProvider;
    }

    public static WoundCareFormFactory create(Provider<UserDataAdapter> woundCareProvider, Provider<DeviceTokenApi> formProvider) {
        return new WoundCareFormFactory(woundCareProvider, formProvider);
    }

    public static UserSyncRepository newInstance(UserDataAdapter userDataAdapter, DeviceTokenApi deviceTokenApi) {
        return new UserSyncRepository(userDataAdapter, deviceTokenApi);
    }

    @Override
    public UserSyncRepository get() {
        // Both providers are asked on every call, so each repository gets whatever instances they
        // hand out at that moment.
        return newInstance(woundCareProvider.get(), formProvider.get());
    }
}
