package app.di13;

import android.content.Context;

import app.push.listeners.MessageEventListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BiometricAuthFactory {
    /**
     * Returns a MessageEventListener from AppModule.createNetworkMonitor for the Context passed
     * in.
     */
    public static MessageEventListener provideBiometricAuth(AppModule instance, Context ctx) {
        return Preconditions.checkNotNullFromProvides(instance.createNetworkMonitor(ctx));
    }
}
