package com.draderen.careworkerapp

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host: like the device, it creates the manifest's content providers
 * (androidx.startup's WorkManager and process-lifecycle initializers) before Application.onCreate,
 * and has a device key store (AndroidKeyStoreStandIn).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // The device's key store, inside the app's sandbox.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) {
            java.security.Security.addProvider(
                sandbox.bootstrappedClass<java.security.Provider>(AndroidKeyStoreStandIn::class.java)
                    .getDeclaredConstructor().newInstance())
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
