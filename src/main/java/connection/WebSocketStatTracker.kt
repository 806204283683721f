/*
 * Times each websocket connection attempt and reports its outcome to the StatsCollector.
 * startTracking records the endpoint and start time; either report method then builds a
 * WebSocketConnectionStat and resets the start time. All three methods are @Synchronized, so a
 * report cannot interleave with a new start.
 */
package connection

import app.chat.main.ApiClient
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.stats.WebSocketConnectionStat
import com.sendbird.android.internal.stats.StatsCollector
import java.util.concurrent.Future
import app.command.LoginCommand
import app.json.convert.defaultEndpoint

/**
 * WebSocket 연결 시도의 시작부터 종료 까지 생애주기의 결과를 추적한다.
 * */
class WebSocketStatTracker(
    private val context: ApiClient,
    private val statCollector: StatsCollector
) {
    private var connectionId: String? = null
    private var connectStartTime: Long = 0

    @Synchronized
    fun reportFailure(e: SendbirdException): Future<Unit> {
        // Elapsed time is -1 when nothing is being tracked. For example, a start at 1000 and a
        // report at 1250 give 250, and a second report with no new start gives -1.
        val elapsedMs = if (connectStartTime == 0L) {
            -1L
        } else {
            System.currentTimeMillis() - connectStartTime
        }

        val stat = WebSocketConnectionStat(
            connectionId.defaultEndpoint(context.appId),
            false,
            elapsedMs,
            e.code,
            e.message
        )

        connectStartTime = 0L

        return statCollector.addStat(stat)
    }

    @Synchronized
    fun reportEvent(event: LoginCommand): Future<Unit> {

        val elapsedMs = if (connectStartTime == 0L) {
            -1L
        } else {
            System.currentTimeMillis() - connectStartTime
        }

        // Success comes only from LoginSuccessCommand; code and description are set only for
        // LoginErrorCommand, so other commands report failure with null details.
        val success = (event is LoginCommand.LoginSuccessCommand)
        val fail = (event is LoginCommand.LoginErrorCommand)

        val e = (if (fail) (event as LoginCommand.LoginErrorCommand) else null)?.exception
        val code = e?.code
        val description = (if (fail) (event as LoginCommand.LoginErrorCommand) else null)?.exception?.message

        val stat = WebSocketConnectionStat(
            connectionId.defaultEndpoint(context.appId),
            success,
            elapsedMs,
            code,
            description)

        // Resetting ends this attempt, so a later report without startTracking records -1.
        connectStartTime = 0L

        return statCollector.addStat(stat)
    }

    @Synchronized
    fun startTracking(connectionId: String?) {
        this.connectionId = connectionId
        this.connectStartTime = System.currentTimeMillis()
    }
}
