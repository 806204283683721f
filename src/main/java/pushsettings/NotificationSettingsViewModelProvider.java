/*
 * Dagger factory for NotificationSettingsViewModel. create() wraps a MessagingRepository provider,
 * and each get() pulls a repository from it and passes it to newInstance(), the one place here
 * where the view model's constructor is called. newInstance() is static and needs no provider, so
 * it can also build a view model from a repository obtained elsewhere.
 */
package pushsettings;

import com.draderen.feature_messaging.ui.notificationssettings.NotificationSettingsViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;
import messaging.repository.MessagingRepository;

/**
 * Builds a new NotificationSettingsViewModel on every get().
 */
public final class NotificationSettingsViewModelProvider implements Factory<NotificationSettingsViewModel> {
    private final Provider<MessagingRepository> repositoryProvider;

    public NotificationSettingsViewModelProvider(Provider<MessagingRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static NotificationSettingsViewModelProvider create(Provider<MessagingRepository> repositoryProvider) {
        return new NotificationSettingsViewModelProvider(repositoryProvider);
    }

    public static NotificationSettingsViewModel newInstance(MessagingRepository repository) {
        return new NotificationSettingsViewModel(repository);
    }

    @Override
    public NotificationSettingsViewModel get() {
        return newInstance(repositoryProvider.get());
    }
}
