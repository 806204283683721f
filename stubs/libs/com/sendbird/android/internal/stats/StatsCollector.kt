/*
 * Stand-in for the chat SDK's internals that the app's copies call (the SDK is not served by the
 * registry): client statistics. Stats are collected in memory and handed in batches to the flush
 * function the owner gives, which sends them and calls back with the reply.
 */
package com.sendbird.android.internal.stats

import android.content.Context
import com.google.gson.JsonObject
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

abstract class BaseStat(val type: String, val ts: Long = System.currentTimeMillis()) {
    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("stat_type", type)
        addProperty("ts", ts)
    }
}

class LocalCacheStat(val useLocalCache: Boolean) : BaseStat("feature_local_cache") {
    override fun toJson(): JsonObject = super.toJson().apply {
        add("data", JsonObject().also { it.addProperty("use_local_cache", useLocalCache) })
    }
}

class WebSocketConnectionStat(
    val hostUrl: String,
    val success: Boolean,
    val latency: Long,
    val errorCode: Int?,
    val errorDescription: String?
) : BaseStat("ws:connect") {
    override fun toJson(): JsonObject = super.toJson().apply {
        add("data", JsonObject().also {
            it.addProperty("host_url", hostUrl)
            it.addProperty("success", success)
            it.addProperty("latency", latency)
            errorCode?.let { c -> it.addProperty("error_code", c) }
            errorDescription?.let { d -> it.addProperty("error_description", d) }
        })
    }
}

class StatsCollector(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val flush: (sessionKey: String, stats: List<BaseStat>, callback: (Any?) -> Unit) -> Unit
) {
    private val pending = ArrayList<BaseStat>()
    private var sessionKey: String? = null
    private var destroyed = false

    /** Where flushed batches are sent once the client has a session. */
    @Synchronized
    fun setSessionKey(key: String?) {
        sessionKey = key
    }

    /** Adds a stat; a batch of [BATCH_SIZE] is flushed at once. */
    fun addStat(stat: BaseStat): Future<Unit> {
        val batch: List<BaseStat>
        val key: String
        synchronized(this) {
            if (destroyed) return CompletableFuture.completedFuture(Unit)
            pending.add(stat)
            val k = sessionKey
            if (pending.size < BATCH_SIZE || k == null) return CompletableFuture.completedFuture(Unit)
            batch = pending.toList()
            pending.clear()
            key = k
        }
        val done = CompletableFuture<Unit>()
        flush(key, batch) { done.complete(Unit) }
        return done
    }

    @Synchronized
    fun pendingStats(): List<BaseStat> = pending.toList()

    @Synchronized
    fun destroy() {
        destroyed = true
        pending.clear()
    }

    companion object {
        const val BATCH_SIZE = 100
    }
}
