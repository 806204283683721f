package app.di13;

import android.content.Context;

import app.push.listeners.MessageEventListener;
import ht.Factory;
import ht.Preconditions;

public final class BiometricAuthFactory implements Factory<MessageEventListener> {
    /**
     * Returns a MessageEventListener from AppModule.provideNetworkMonitor for the Context passed
     * in.
     */
    public static MessageEventListener provideBiometricAuth(AppModule instance, Context ctx) {
        return Preconditions.e(instance.provideNetworkMonitor(ctx));
    }
}
