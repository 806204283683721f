/*
 * Pages through a channel's message change logs. It starts from the token or timestamp that
 * TokenUtils derives from tokenDataSource. requestChangeLogs sends one BACK_SYNC request, parses
 * it, and writes the updates and deletions into the channel cache. run2 loops while more pages
 * remain and the sync is active. Each page's token becomes the next cursor, and the page goes to
 * the listener after the cache writes. A 400111 error clears the stored token and retries with a
 * fresh one. The final lifecycle is DONE only once the cursor is drained.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.chat.ChangelogRequest
import app.chat.main.ApiClient
import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.Response
import app.messagequery.MessageChangeLogsParams
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.message.ReplyType
import logging.Logger
import app.payloadfilter.ChangeLogsToken
import token.TokenDataSource
import token.TokenUtils

internal class MessageChangeLogsSync(
    context: ApiClient,
    channelManager: EventProcessor,
    private val channel: BaseChannel,
    private val params: MessageChangeLogsParams,
    private val tokenDataSource: TokenDataSource,
) : BaseSync<MessageChangeLogsResult>(context, channelManager) {
    /**
     * Reset at the start of every run2. It counts only 400111 retries within that run.
     */
    private var retryCount = 0

    private fun requestChangeLogs(
        channel: BaseChannel,
        token: Bound<String, Long>,
        messagePayloadFilter: ChangeLogsToken,
        replyType: ReplyType,
    ): MessageChangeLogsResult {
        return when (
            val result = requestOrThrow(
                ChangelogRequest(
                    openChannel = channel.isOpenChannel,
                    channelUrl = channel.url,
                    tokenOrTimestamp = token,
                    messagePayloadFilter = messagePayloadFilter,
                    replyType = replyType,
                    okHttpType = ApiRequestType.BACK_SYNC,
                )
            )
        ) {
            is Response.Success -> MessageChangeLogsResult
                .parse(context, channelManager, channel, result.value)
                .also {
                    // Updates are upserted on every page, but deletions are applied only when the
                    // channel is sendable.
                    channelManager.channelCacheManager.upsertMessages(channel, it.updatedMessages)
                    if (channel.isSendable) {
                        channelManager.channelCacheManager.deleteMessages(channel.url, it.deletedMessageIds)
                    }
                }

            is Response.Failure -> throw result.error
        }
    }

    override fun checkValid() {
        super.checkValid()

        Logger.dev(">> MessageChangeLogsSync::checkValid()")
        // A null default timestamp counts as -1. For example, token "" with defaultTimestamp 0
        // fails with 400111.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) <= 0) {
            Logger.dev("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.defaultTimestamp}).")

            throw SendbirdException("Invalid token and ts", 400111)
        }
    }

    override val tag: String
        get() = MessageChangeLogsSync::class.simpleName ?: ""

    @Synchronized
    override fun run2(listener: ResultListener<MessageChangeLogsResult>?) {
        retryCount = 0

        Logger.dev(">> MessageChangeLogsSync::run() $this")

        changeLifeCycle(LifeCycle.RUNNING)

        // If no starting cursor can be derived, run2 returns at once without sending any request
        // or calling the listener.
        var token: Bound<String, Long> = TokenUtils.nextToken(tokenDataSource) ?: return

        var hasMore = true

        try {
            while (hasMore && isActive) {
                Logger.dev("retryCount: $retryCount")

                // This throw is inside the try, so hasMore is still true and the finally block
                // ends the sync DISPOSED.
                if (token is Bound.Right && token.value < 0) {
                    val e = SendbirdInvalidArgumentsException("ts should not be a negative value.")

                    Logger.warn(e.message)

                    throw e
                }

                val result: MessageChangeLogsResult
                try {
                    result = requestChangeLogs(channel, token, params.messagePayloadFilter, params.replyType)

                    // The cursor advances before hasMore is decided, so the next loop turn uses
                    // the server's token.
                    token = Bound.Left(result.token)

                    // An empty token ends paging even when the server reports has_more true.
                    hasMore = if (result.token.isEmpty()) {
                        Logger.dev("token is [${result.token}]. turning off hasMore (actual ${result.hasMore}).")
                        false
                    } else {
                        result.hasMore
                    }
                } catch (e: Exception) {
                    Logger.dev("message changelog api error: $e")

                    // 400111 (invalid token and ts): reset the token and retry.
                    if (e is SendbirdException && e.code == 400111) {
                        tokenDataSource.clearToken()
                        // If the cleared source gives no token, the original error is rethrown
                        // without counting a retry.
                        token = TokenUtils.nextToken(tokenDataSource) ?: throw e

                        retryCount++

                        if (retryCount >= 3) {
                            Logger.dev("exceeded max retry count.")
                            throw e
                        }
                        continue
                    } else {
                        // Every other failure is wrapped in SendbirdException and leaves the loop
                        // with hasMore true.
                        throw SendbirdException(e)
                    }
                }

                // Reached only after a successful page, once its cache writes are done.
                listener?.onNext(result)
            }
        } finally {
            // hasMore still true means the loop ended by exception or by isActive turning false,
            // so the sync ends DISPOSED. Only a fully drained cursor ends DONE.
            if (hasMore) {
                changeLifeCycle(LifeCycle.DISPOSED)
            } else {
                changeLifeCycle(LifeCycle.DONE)
            }
        }

        Logger.dev("retryCount: $retryCount")
    }

    override fun toString() =
        "MessageChangeLogsSync(channel=${channel.url}, params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"
}
