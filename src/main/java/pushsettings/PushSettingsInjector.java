/*
 * Static member-injection helpers for ACSMPushNotificationsSettingFragment. Each method writes one
 * dependency straight into a field of the fragment, so those fields must be visible from this
 * package. The class is never instantiated because its constructor is private.
 */
package pushsettings;

import androidx.lifecycle.ViewModelProvider;

import com.draderen.feature_messaging.ui.notificationssettings.ACSMPushNotificationsSettingFragment;

import messaging.repository.MessagingRepository;

/**
 * Sets the injected members of ACSMPushNotificationsSettingFragment.
 */
public final class PushSettingsInjector {

    private PushSettingsInjector() {
    }

    public static void injectViewModelFactory(ACSMPushNotificationsSettingFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectMessagingRepository(ACSMPushNotificationsSettingFragment instance, MessagingRepository messagingRepository) {
        instance.messagingRepository = messagingRepository;
    }
}
