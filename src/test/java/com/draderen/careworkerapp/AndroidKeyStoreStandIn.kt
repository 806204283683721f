/*
 * Stores device-style AES keys in a process-wide in-memory table for tests on the host JVM. The
 * provider maps the JCA service names to the two nested classes. Both nested classes share the
 * companion's map: the generator writes each key it makes under its alias, and the store reads,
 * lists and deletes from that map. A key reaches the store only if the generator was first
 * initialised with a spec that names an alias.
 */
package com.draderen.careworkerapp

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric's host lacks: AES keys
 * made from a KeyGenParameterSpec (its alias and size) are kept in memory for the run, under their
 * alias; ciphers run on the JDK's own providers. AppTestRunner installs it before the app starts.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Device key store stand-in") {
    /**
     * Each entry maps a JCA service name to a class name, which the JCA loads and creates by
     * reflection on each getInstance call.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
    }

    companion object {
        /**
         * The map lives in the companion, so keys outlast each KeyStore or KeyGenerator instance
         * and stay for the rest of the JVM run.
         */
        private val keys = ConcurrentHashMap<String, Key>()
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded key entries")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificate entries")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * The aliases are copied to a list first, so the enumeration does not change if keys are
         * added or deleted later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Loading and storing do nothing because the map is the only storage, so a caller's
         * load(null) succeeds.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * The default of 256 bits gives a 32-byte key when nothing sets the size.
         */
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            random?.let { this.random = it }
        }

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec, read by name (it lives in the app's sandbox).
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            // A size of zero or less keeps the current value; for example, a size of 0 leaves the
            // key at 256 bits.
            if (size > 0) bits = size
            engineInit(random)
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            bits = keysize
            engineInit(random)
        }

        override fun engineGenerateKey(): SecretKey {
            // The key length is bits / 8 bytes, so 128 bits gives 16 random bytes.
            val key = SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES")
            // The alias stays set after a key is made, so each later key from this generator
            // replaces the stored one, even after an init that only sets a size.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
