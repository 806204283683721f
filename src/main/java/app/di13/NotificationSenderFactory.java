/*
 * Dagger factory for ErrorDialogs. Each get() resolves a Context and passes it to
 * AppModule2.createDialogHelper through provideNotificationSender.
 */
package app.di13;

import android.content.Context;

import app.dialog2.ErrorDialogs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationSenderFactory implements Factory<ErrorDialogs> {
    private final AppModule2 module;

    /**
     * Resolved per get(), so the Context is not captured at construction.
     */
    private final Provider<Context> contextProvider;

    public NotificationSenderFactory(AppModule2 module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ErrorDialogs get() {
        // If the Context provider throws, the call stops before createDialogHelper runs.
        return provideNotificationSender(module, contextProvider.get());
    }

    public static NotificationSenderFactory create(AppModule2 module,
            Provider<Context> contextProvider) {
        return new NotificationSenderFactory(module, contextProvider);
    }

    public static ErrorDialogs provideNotificationSender(AppModule2 instance, Context context) {
        // Throws NullPointerException if createDialogHelper returns null instead of an
        // ErrorDialogs.
        return Preconditions.checkNotNullFromProvides(instance.createDialogHelper(context));
    }
}
