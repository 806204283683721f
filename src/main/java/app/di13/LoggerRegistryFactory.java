/*
 * Static helper returning the UploadListener built by ServiceModule2.createIdGenerator, throwing
 * NullPointerException if that is null.
 */
package app.di13;

import app.upload.UploadListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerRegistryFactory {
    public static UploadListener provideLoggerRegistry(ServiceModule2 module) {
        return Preconditions.checkNotNullFromProvides(module.createIdGenerator());
    }
}
