/*
 * Adapts the LaunchDarkly Android SDK to the app's FeatureFlagManager. refresh builds an SDK
 * config whose mobile key is chosen by the host's environment label, then initialises the shared
 * client with a tenant-scoped context. setup closes the current client before doing the same.
 * await reconnects the client and blocks until it is identified with a freshly built context.
 * isEnabled reads a flag by its key, using the entry's default as the fallback.
 */
package com.draderen.core.util

import android.app.Application
import android.util.Log
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import java.util.concurrent.ExecutionException

object LaunchDarklyFeatureFlags : FeatureFlagManager {
    private val client: LDClient
        get() = LDClient.get()

    private val mobileKeys = Environment.entries.associate { it.type to it.key }

    // Picks the environment from the second host label, falling back to production
    private fun resolveEnvironment(host: String): String {
        // Example: "a.dev.example.com" becomes "a.dev", so parts[1] is "dev". That label is kept
        // only if some Environment type equals it; a single-label host or an unknown label gives
        // PROD.
        val urlPath = host.substringBefore(".example")
        val parts = urlPath.split(".")
        return if (parts.size > 1 && Environment.entries.map { it.type }.contains(parts[1])) parts[1]
        else Environment.PROD.type
    }

    private fun buildContext(featureFlagContext: FeatureFlagContext): LDContext {
        // Strips any known protocol prefix, then keeps the first dot-separated label. A host
        // "acme.x.y" gives the tenant "acme" and, when userId is null, the context key
        // "acme-anon".
        val domain = featureFlagContext.host.let { host ->
            Protocol.entries.fold(host) { acc, protocol -> acc.removePrefix(protocol.url) }
        }.let { it.split(".")[0] }

        return LDContext.builder("$domain-${featureFlagContext.userId ?: "anon"}")
            .name("$domain-${featureFlagContext.userId ?: "anon"}")
            .set("tenant", domain)
            .set("app_version", featureFlagContext.appVersion)
            .set("build_number", featureFlagContext.buildNumber)
            .set("platform", "android")
            .set("region", featureFlagContext.region)
            .apply { featureFlagContext.email?.let { set("email", it) } }
            .build()
            .also { Log.d("LaunchDarkly", "LaunchDarkly context: $it") }
    }

    override fun setOverride(enabled: Boolean) {
        // Passing true disconnects the client from the flag service and false reconnects it; await
        // calls this with false before identifying.
        if (enabled) client.setOffline() else client.setOnline()
    }

    override fun setup(
        application: Application,
        featureFlagContext: FeatureFlagContext,
    ) {
        client.close()
        refresh(application, featureFlagContext)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun await(featureFlagContext: FeatureFlagContext) {
        val ldContext = buildContext(featureFlagContext)
        setOverride(false)
        client.identify(ldContext).get()
    }

    override fun isEnabled(feature: FeatureFlag): Boolean {
        return client.boolVariation(feature.key, feature.defaultValue)
    }

    override fun refresh(application: Application, featureFlagContext: FeatureFlagContext) {
        val options = LDConfig
            .Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(mobileKeys[resolveEnvironment(featureFlagContext.host)])
            .disableBackgroundUpdating(true)
            .evaluationReasons(true)
            .build()
        val ldContext = buildContext(featureFlagContext)
        LDClient.init(
            application,
            options,
            ldContext,
            10,
        )
    }

}
