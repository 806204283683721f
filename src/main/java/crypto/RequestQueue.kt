package crypto

import app.command.ReceiveSBCommand
import app.command.SendCommand
import app.connection.ResultCallback
import app.json.convert.Response
import com.google.gson.JsonObject
import java.util.concurrent.Future
import messaging.protocol.ApiRequest
import app.events.CoroutineHost

/**
 * Sends the chat client's API requests and socket commands, keeps them waiting while the
 * connection is not ready, and tracks the ids of the requests still pending.
 */
internal interface RequestQueue : CoroutineHost {
    fun sendRequestAsync(request: ApiRequest, requestId: String? = null): Future<Response<JsonObject>>

    fun sendRequestSync(request: ApiRequest): Response<JsonObject>

    fun enqueueCommand(isLazy: Boolean, command: SendCommand, callback: ResultCallback<ReceiveSBCommand>?)

    fun requestApi(request: ApiRequest, requestId: String?, callback: ResultCallback<JsonObject>?)

    fun setReconnectHandler(handler: (() -> Unit)?)

    fun hasRequestId(requestId: String): Boolean
}
