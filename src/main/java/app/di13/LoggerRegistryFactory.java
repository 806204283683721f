package app.di13;

import app.upload.UploadListener;
import ht.Factory;
import ht.Preconditions;

public final class LoggerRegistryFactory implements Factory<UploadListener> {
    /**
     * Returns the UploadListener from createIdGenerator; the parameter is a ServiceModule2.
     */
    public static UploadListener provideLoggerRegistry(ServiceModule2 module) {
        return Preconditions.e(module.createIdGenerator());
    }
}
