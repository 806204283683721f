package app.di13;

import biometric.BiometricCipherHelper;
import ht.Factory;
import ht.Preconditions;

public final class ReportServiceFactory implements Factory<BiometricCipherHelper> {
    /**
     * Needs nothing beyond the module; each call invokes createBiometricAuth again.
     */
    public static BiometricCipherHelper provideReportService(ServiceModule2 instance) {
        return Preconditions.e(instance.createBiometricAuth());
    }
}
