package com.draderen.careworkerapp

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host: like the device, it creates the manifest's content providers
 * (androidx.startup's WorkManager and process-lifecycle initializers) before Application.onCreate,
 * has a device key store (AndroidKeyStoreStandIn), and its HttpURLConnection sends PATCH (the
 * device's, OkHttp's, does; the JVM's refuses the method).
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
        allowPatch()
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    private fun allowPatch() {
        val field = java.net.HttpURLConnection::class.java.getDeclaredField("methods")
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        unsafe.ensureClassInitialized(java.net.HttpURLConnection::class.java)
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        @Suppress("UNCHECKED_CAST")
        val methods = unsafe.getObject(base, offset) as Array<String>
        if ("PATCH" !in methods) unsafe.putObject(base, offset, methods + "PATCH")
    }
}
