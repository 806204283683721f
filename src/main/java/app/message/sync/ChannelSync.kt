/*
 * Downloads the group channel list page by page for a ChannelQuery, caching each page and
 * reporting it to the listener with the query's token and hasNext. The query object holds the
 * paging state. fetchNextBlocking reads query.token as the page key and writes back the next token
 * and hasNext. run2 loops while isActive, which also requires an initialized client and pages left
 * to fetch. A 400111 error resets the paging state, including the stored synced token for this
 * order, and starts again from the first page.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.broadcast.SyncKeys
import app.channel.ChannelType2
import app.channel.GroupChannel
import query.ChannelQuery
import app.channel.request.ChannelSyncRequest
import app.chat.main.ApiClient
import app.json.convert.Response
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getLong
import app.json.convert.getStringOrDefault
import app.json.convert.putValue
import app.connection.ApiRequestType
import com.sendbird.android.exception.SendbirdException
import logging.LogCategory
import logging.Logger
import preferences.LocalCacheStore

class ChannelSync(
    context: ApiClient,
    channelManager: EventProcessor,
    val query: ChannelQuery,
    private val syncTag: String
) : BaseSync<ChannelSyncResult>(context, channelManager) {

    var useCache: Boolean = true

    private fun fetchNextBlocking(): List<GroupChannel> {
        Logger.dev(">> ChannelSync::nextBlocking(). hasNext: ${query.hasNext}, token: ${query.token}")
        return with(query) {
            // Each query option maps to a request field; viewAsAdmin is always false and the
            // request is marked as a back sync.
            ChannelSyncRequest(
                key = token,
                limit = limit,
                includeEmpty = includeEmpty,
                includeFrozen = includeFrozen,
                order = order.value,
                customTypes = customTypes,
                memberStateFilter = userFilter.memberFilter,
                memberStateOrder = userFilter.memberOrder,
                showLastMessage = includeLastMessage,
                showReadReceipt = includeUnreadCount,
                showReadMention = includeUnreadMention,
                includeMemberCount = includeMemberCount,
                includeMetaData = includeMetaData,
                includeMetaArray = includeMetaCounter,
                showDistinct = includeDistinct,
                showHidden = includeHidden,
                superMode = includeSuper,
                showBroadcast = includeBroadcast,
                showExclusive = includeExclusive,
                myMemberState = includeMyMemberState,
                showReadReceiptStatus = includeReadReceipt,
                showDeliveryReceiptStatus = includeDeliveryReceipt,
                showTypingStatus = includeTypingStatus,
                filterBySuper = includeFilteredBySuper,
                includeParticipantCount = includeParticipantCount,
                showEphemeral = includeEphemeral,
                includeData = includeData,
                viewAsAdmin = false,
                chatApi = context.session,
                requestType = ApiRequestType.BACK_SYNC
            )
        }.also { it.enabled = useCache }.run {
            requestOrThrow(this)
        }.run {
            when (this) {
                is Response.Success -> {
                    value.run {
                        // A missing or empty next value ends paging by clearing hasNext, and the
                        // empty string is still stored as the token.
                        getStringOrDefault("next", "").let {
                            if (it.isEmpty()) {
                                query.hasNext = false
                            }
                            query.token = it
                        }
                        val ts = getLong("ts")
                        // The response-level ts is written into each channel object so the cache
                        // receives it along with the channel.
                        getJsonObjectListOrDefault("channels", emptyList()).onEach {
                            it.putValue("ts", ts)
                        }
                    }.run {
                        // Only results that are GroupChannel instances are returned.
                        channelManager.channelCacheManager.upsertChannels(ChannelType2.GROUP, this, false, true).mapNotNull {
                            it as? GroupChannel
                        }
                    }
                }
                is Response.Failure -> throw error
            }
        }
    }

    /**
     * Clears the paging state both in the query and in LocalCacheStore under this order's
     * synced-token key. It then sets hasNext so the loop fetches again from the start.
     */
    private fun resetSync() {
        query.token = ""
        LocalCacheStore.putString(SyncKeys.syncedTokenKey(query.order), "")
        query.hasNext = true
    }

    override fun run2(listener: ResultListener<ChannelSyncResult>?) {
        synchronized(this) {
            Logger.debug(LogCategory.CHANNEL_SYNC, "[$syncTag] query order: ${query.order}, limit: ${query.limit}, hasNext: ${query.hasNext}")
            changeLifeCycle(LifeCycle.RUNNING)
            try {
                while (isActive) {
                    val list = try {
                        fetchNextBlocking()
                    } catch (e: Exception) {
                        // On 400111 the loop restarts from an empty token instead of failing, and
                        // each later failure with that code resets it again.
                        if (e is SendbirdException && e.code == 400111) {
                            resetSync()
                            continue
                        }
                        throw SendbirdException(e)
                    }
                    // query.token and hasNext are read after the fetch, so they point to the next
                    // page to request.
                    listener?.onNext(ChannelSyncResult(list, query.token, query.hasNext))
                }
            } finally {
                // hasNext is still true when the loop stopped for another reason, such as
                // disposal, an uninitialized client or an exception, so that case ends DISPOSED.
                if (!query.hasNext) {
                    changeLifeCycle(LifeCycle.DONE)
                } else {
                    changeLifeCycle(LifeCycle.DISPOSED)
                }
            }
            Logger.debug(LogCategory.CHANNEL_SYNC, "[$syncTag] Finished running")
        }
    }

    override val isActive: Boolean
        get() {
            Logger.dev(LogCategory.CHANNEL_SYNC, "lifeCycle: $lifeCycle, useCache: ${context.isInitialized}, hasNext: ${query.hasNext}")
            // Unlike the base check, this also turns false when the client is not initialized or
            // no pages remain. The base part is evaluated first and still throws once the job is
            // DONE or DISPOSED.
            return super.isActive && context.isInitialized && query.hasNext
        }

    override val tag: String
        get() = ChannelSync::class.simpleName ?: ""

    override fun toString(): String {
        return "ChannelSync(query=$query) ${super.toString()}"
    }
}
