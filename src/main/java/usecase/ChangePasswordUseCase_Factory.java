package usecase;

import app.factories.SaveCredentialsUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.KeycloakAuthApi;

/**
 * Builds the SaveCredentialsUseCase the change-password screen uses around the KeycloakAuthApi
 * that provider yields.
 */
public final class ChangePasswordUseCase_Factory implements Factory<SaveCredentialsUseCase> {
    private final Provider<KeycloakAuthApi> provider;

    public ChangePasswordUseCase_Factory(Provider<KeycloakAuthApi> provider) {
        this.provider = provider;
    }

    public static ChangePasswordUseCase_Factory create(Provider<KeycloakAuthApi> provider) {
        return new ChangePasswordUseCase_Factory(provider);
    }

    public static SaveCredentialsUseCase newInstance(KeycloakAuthApi loginRepository) {
        return new SaveCredentialsUseCase(loginRepository);
    }

    /**
     * Every call asks provider again and constructs a new SaveCredentialsUseCase.
     */
    @Override
    public SaveCredentialsUseCase get() {
        return newInstance(provider.get());
    }
}
