/*
 * Tracks socket commands waiting for a server ack, keyed by request id, and completes each map
 * entry at most once with a success, an error or a timeout failure. add stores a PendingAck, and
 * creating it starts its timeout timer. ackReceived, onError, cancelAll, onSocketDisconnected and
 * the timer's onTimeout all settle an entry by removing it from the map first. Whichever path
 * removes the entry completes its handler, and later paths find nothing. The map is a
 * ConcurrentHashMap so that each remove is atomic between competing paths.
 */
package app.connection

import com.sendbird.android.exception.SendbirdAckTimeoutException
import com.sendbird.android.exception.SendbirdException
import app.command.ReceiveSBCommand as ReceivedCommand
import app.command.SendCommand
import app.chat.main.ApiClient as ChatContext
import logging.Logger
import app.json.convert.Response
import app.json.convert.RetryTimer
import java.util.concurrent.ConcurrentHashMap

internal class AckMap(private val context: ChatContext) {
    private val pendingAcks = ConcurrentHashMap<String, PendingAck>()

    fun ackReceived(command: ReceivedCommand): Boolean {
        Logger.dev(">> AckMap::ackReceived(${command.requestId})")
        // Prefers the command's own id; when that is null, it falls back to the id in the payload,
        // but only for ack-required commands with a non-empty one, and otherwise reports no match.
        val requestId = command.requestId ?: if (command.commandType.isAckRequired() && command.requestIdInPayload.isNotEmpty()) command.requestIdInPayload else return false
        val pendingAck = pendingAcks.remove(requestId)

        if (pendingAck != null) {
            pendingAck.complete(Response.Success(command.apply {
                // A command without its own id gets its ack payload prepared before it is handed over.
                if (this.requestId.isNullOrEmpty()) prepareAckPayload()
            }))
            return true
        }

        return false
    }

    fun add(command: SendCommand, responseHandler: ResultCallback<ReceivedCommand>) {
        Logger.dev(">> AckMap::add(${command.requestId})")
        // A second command with the same requestId replaces the earlier entry in the map. Creating
        // the PendingAck here starts its timeout timer.
        pendingAcks[command.requestId] = PendingAck(command.requestId, responseHandler, command.toJsonString(), command.cancelOnDisconnect)
    }

    private fun InterruptedRequestMessage(it: PendingAck): String {
        return "Request[${it.rawRequest}] was interrupted before receiving ack from the server. Maybe the connection was closed."
    }

    fun cancelAll() {
        Logger.dev(">> AckMap::cancelAll")
        // Takes a snapshot of the entries and clears the map before completing them. Unlike
        // onSocketDisconnected, this fails every pending entry, whatever its requiresAck flag.
        val pendingAcks = ArrayList(pendingAcks.values)
        this.pendingAcks.clear()
        pendingAcks.forEach {
            it.complete(Response.Failure(
                SendbirdAckTimeoutException(InterruptedRequestMessage(it))
            ))
        }
    }

    fun onError(requestId: String, e: SendbirdException) {
        Logger.dev(">> AckMap::error($requestId)")
        val pendingAck = pendingAcks.remove(requestId)
        pendingAck?.complete(Response.Failure(e))
    }

    fun onSocketDisconnected() {
        Logger.dev(">> AckMap::socketDisconnected")
        val pendingAcks = ArrayList(pendingAcks.values)
        // Only entries created from commands with cancelOnDisconnect set are failed; the rest stay
        // pending until their ack or timeout. failAck removes each one again, so an entry acked in
        // the meantime is skipped.
        val pendingAcksToCancel = pendingAcks.filter { it.requiresAck }
        pendingAcksToCancel.forEach { failAck(it.requestId) { pendingAck -> InterruptedRequestMessage(pendingAck) } }
    }

    private fun failAck(requestId: String, message: (PendingAck) -> String): Boolean {
        val pendingAck = pendingAcks.remove(requestId)
        return if (pendingAck != null) true.also {
            pendingAck.complete(Response.Failure(
                SendbirdAckTimeoutException(message(pendingAck))
            ))
        } else false
    }

    inner class PendingAck (
        val requestId: String,
        private val handler: ResultCallback<ReceivedCommand>,
        val rawRequest: String,
        val requiresAck: Boolean
    ) {
        private fun onTimeout() {
            Logger.dev(">> AckMap::onTimeout($requestId)")
            val pendingAck = pendingAcks.remove(requestId)
            // Passes false to the timer cancel because this runs from the timer's own callback;
            // every other completion path uses the default true.
            pendingAck?.complete(Response.Failure(SendbirdAckTimeoutException("ack timeout[$rawRequest]")), false)
        }

        /**
         * Built when the PendingAck is constructed, so the timeout, taken from the dispatcher's
         * ackTimeout, counts from add.
         */
        private val timeoutTimer: RetryTimer = RetryTimer("am-rh", context.dispatcher.ackTimeout) { onTimeout() }.apply { start() }
        fun complete(result: Response<ReceivedCommand>, interrupt: Boolean = true) {
            timeoutTimer.cancel(interrupt)
            handler.onResult(result)
        }
    }
}
