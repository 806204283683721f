/*
 * Writes each injected dependency of a MessageCountWorker through its own static setter, so the
 * fields can be set one at a time and in any order. Each call replaces the field's value. The
 * class is in the worker's package, so the fields need not be public.
 */
package app.messaging.worker;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import messageprovider.MessageProviderRepository;
import messaging.MessagingLocalSource;
import messaging.repository.MessagingRepository;

/**
 * Sets the injected fields of a MessageCountWorker.
 */
public final class MessageCountWorkerInjector {
    /**
     * Private, so the class serves only as a holder of static setters.
     */
    private MessageCountWorkerInjector() {
    }

    public static void injectContext(MessageCountWorker instance, Context context) {
        instance.context = context;
    }

    public static void injectChannelStore(MessageCountWorker instance, MessageProviderRepository channelStore) {
        instance.channelStore = channelStore;
    }

    public static void injectLocalSource(MessageCountWorker instance, MessagingLocalSource localSource) {
        instance.localSource = localSource;
    }

    public static void injectMessageRepository(MessageCountWorker instance, MessagingRepository messageRepository) {
        instance.messageRepository = messageRepository;
    }

    public static void injectUserSettings(MessageCountWorker instance, ACUserSettings userSettings) {
        instance.userSettings = userSettings;
    }
}
