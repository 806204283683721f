/*
 * Pages through the group channel change log, starting from a token or timestamp taken from the
 * token data source, and passes each page to the listener. run2 keeps fetching pages until the
 * server stops returning a next token or the job stops being active. When the server rejects the
 * current token with code 400111, it retries with a fresh token. The job ends DONE when the log
 * was read to the end and DISPOSED otherwise.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.chat.ChangeLogsRequest
import app.chat.main.ApiClient
import app.chat2.ChatMain
import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.Response
import app.messagequery.GroupChannelChangeLogsParams
import token.TokenDataSource
import token.TokenUtils
import com.sendbird.android.exception.SendbirdException
import logging.LogCategory
import logging.Logger

class ChannelChangeLogsSync(
    context: ApiClient,
    channelManager: EventProcessor,
    private val params: GroupChannelChangeLogsParams,
    private val tokenDataSource: TokenDataSource,
) : BaseSync<ChannelChangeLogsResult>(context, channelManager) {
    private var retryCount = 0

    /**
     * Copied onto each request's isEnabled flag.
     */
    var useCache: Boolean = true

    private fun fetchChangeLogsBlocking(token: Bound<String, Long>): ChannelChangeLogsResult {
        Logger.dev("getMyGroupChannelChangeLogsBlocking($token)")
        val request = ChangeLogsRequest(token, params, ChatMain.currentUser, ApiRequestType.BACK_SYNC)
        request.isEnabled = useCache
        return when (val response = requestOrThrow(request)) {
            is Response.Success -> {
                ChannelChangeLogsResult.parse(channelManager, response.value)
            }
            is Response.Failure -> {
                throw response.error
            }
        }
    }

    override fun checkValid() {
        super.checkValid()
        Logger.dev(">> ChannelChangeLogsSync::checkValid()")
        // Needs either a stored token or a positive default timestamp. For example, an empty token
        // with a null timestamp counts as -1 and throws. Because isActive calls this check, the
        // run loop fails the same way.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) <= 0L) {
            Logger.dev("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.defaultTimestamp}).")
            throw SendbirdException(
                "Invalid token and ts", 400111
            )
        }
    }

    override fun run2(listener: ResultListener<ChannelChangeLogsResult>?) {
        synchronized(this) {
            retryCount = 0
            Logger.dev(">> ChannelChangeLogsSync::run()")
            changeLifeCycle(LifeCycle.RUNNING)
            // With no starting token the method returns before the try block, so the state stays
            // RUNNING.
            var token = TokenUtils.nextToken(tokenDataSource) ?: return
            var hasMore = true
            try {
                while (hasMore && isActive) {
                    Logger.dev("retryCount: $retryCount")
                    val result = try {
                        fetchChangeLogsBlocking(token).also {
                            // An empty or missing next token ends the loop even when the page
                            // reports hasMore as true.
                            if (it.token.isNullOrEmpty()) {
                                Logger.dev(
                                    LogCategory.CHANNEL_SYNC,
                                    "token is [${it.token}]. turning off hasMore (actual ${it.hasMore})."
                                )
                                hasMore = false
                            } else {
                                token = Bound.Left(it.token)
                                hasMore = it.hasMore
                            }
                        }
                    } catch (e: Exception) {
                        Logger.dev("channel changelog api error with token: $e")
                        // Code 400111 means the token was rejected, so the stored token is cleared
                        // and a new one is derived. retryCount is not reset within a run, so the
                        // third such failure rethrows and allows at most two retries.
                        if (e is SendbirdException && e.code == 400111) {
                            tokenDataSource.clearToken()
                            token = TokenUtils.nextToken(tokenDataSource) ?: throw e
                            retryCount++
                            if (retryCount >= 3) {
                                Logger.dev("exceeded max retry count.")
                                throw e
                            }
                            continue
                        } else {
                            throw SendbirdException(e)
                        }
                    }
                    listener?.onNext(result)
                }
            } finally {
                // hasMore is still true when the loop ended early through disposal, inactivity or
                // an exception, so the job is marked DISPOSED instead of DONE.
                if (hasMore) {
                    changeLifeCycle(LifeCycle.DISPOSED)
                } else {
                    changeLifeCycle(LifeCycle.DONE)
                }
            }
            Logger.dev("retryCount: $retryCount")
        }
    }

    override val tag: String
        get() = ChannelChangeLogsSync::class.simpleName ?: ""

    override fun toString(): String {
        return "ChannelChangeLogsSync(params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }
}
