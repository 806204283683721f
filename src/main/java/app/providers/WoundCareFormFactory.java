/*
 * Dagger factory that supplies a UserSyncRepository built from a UserDataAdapter and a
 * DeviceTokenApi, each taken from its own Provider.
 */
package app.providers;

import app.data.UserDataAdapter;
import app.notifications2.DeviceTokenApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WoundCareFormFactory implements Factory<UserSyncRepository> {
    private final Provider<UserDataAdapter> userDataAdapterProvider;
    private final Provider<DeviceTokenApi> deviceTokenApiProvider;

    public WoundCareFormFactory(Provider<UserDataAdapter> userDataAdapterProvider, Provider<DeviceTokenApi> deviceTokenApiProvider) {
        this.userDataAdapterProvider = userDataAdapterProvider;
        this.deviceTokenApiProvider = deviceTokenApiProvider;
    }

    public static WoundCareFormFactory create(Provider<UserDataAdapter> userDataAdapterProvider, Provider<DeviceTokenApi> deviceTokenApiProvider) {
        return new WoundCareFormFactory(userDataAdapterProvider, deviceTokenApiProvider);
    }

    /**
     * Builds a repository directly from instances the caller already holds, without going through
     * the providers.
     */
    public static UserSyncRepository newInstance(UserDataAdapter userDataAdapter, DeviceTokenApi deviceTokenApi) {
        return new UserSyncRepository(userDataAdapter, deviceTokenApi);
    }

    @Override
    public UserSyncRepository get() {
        // Every call reads both providers again and constructs a new repository, so this factory
        // caches nothing.
        return newInstance(userDataAdapterProvider.get(), deviceTokenApiProvider.get());
    }
}
