package app.di13;

import biometric.BiometricCipherHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportServiceFactory {
    /**
     * Needs nothing beyond the module; each call invokes createLoginFlow again.
     */
    public static BiometricCipherHelper provideReportService(ServiceModule2 instance) {
        return Preconditions.checkNotNullFromProvides(instance.createLoginFlow());
    }
}
