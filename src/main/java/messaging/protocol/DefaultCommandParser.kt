/*
 * Turns a raw string payload into a typed ReceiveSBCommand. The payload is split into a short
 * prefix and a remainder, and the prefix is compared against CommandType names to pick which
 * command class is built from the remainder. An unknown prefix, or an exception while building, is
 * logged and yields null. When the built command carries an unreadCountCommand, that is dispatched
 * through the EventDispatcher before the command is returned to the caller.
 */
package messaging.protocol

import app.command.AdminMessageCommand
import app.command.BroadcastMessageCommand
import app.command.ChannelSyncCommand
import app.command.DeleteMessageCommand
import app.command.DeliveryReceiptCommand
import app.command.EnterChannelCommand2
import app.command.ErrorCommand
import app.command.ExitChannelCommand
import app.command.ExpirationCommand
import app.command.FeedbackCommand
import app.command.FileCommand
import app.command.LoginCommand
import app.command.MediaCommand
import app.command.MemberCountCommand
import app.command.MessageCommand
import app.command.MessageReceiptCommand
import app.command.PollCommand
import app.command.ReadCommand
import app.command.ReadStatusCommand
import app.command.ReceiveSBCommand
import app.command.ThreadInfoCommand
import app.command.EditMessageCommand
import app.command.UserEventCommand
import app.command.VoteCommand
import strings.StringUtils2
import app.events.EventDispatcher
import logging.Logger
import app.chat.main.ApiClient

class DefaultCommandParser(
    private val context: ApiClient,
    private val eventDispatcher: EventDispatcher,
) : CommandParser {
    /**
     * Returns null for an unknown prefix or when building the chosen command throws; otherwise it
     * returns the built command.
     */
    override fun parseCommand(payload: String): ReceiveSBCommand? {
        // The prefix is matched against CommandType names below, and the suffix is what every
        // command constructor or parse call receives.
        val prefix = StringUtils2.takeFirst(payload, 4)
        val suffix = StringUtils2.dropFirst(payload, payload.length - 4)
        // Starting at null matters, because both the fallback branch and a thrown exception leave
        // it null, which is then the method's result.
        var command: ReceiveSBCommand? = null
        try {
            command =
                when {
                    prefix == CommandType.LOGI.name -> LoginCommand.parse(context, suffix)
                    prefix == CommandType.READ.name -> {
                        // READ payloads share one prefix but take two forms. ReadCommandCheck
                        // decides whether the suffix becomes a plain ReadCommand or a
                        // ReadStatusCommand that also receives the ApiClient.
                        if (ReadCommandCheck.matches(suffix)) {
                            ReadCommand(suffix)
                        } else {
                            ReadStatusCommand(context, suffix)
                        }
                    }
                    prefix == CommandType.SYEV.name -> ChannelSyncCommand(context, suffix)
                    prefix == CommandType.DLVR.name -> DeliveryReceiptCommand(suffix)
                    prefix == CommandType.EXPR.name -> ExpirationCommand(suffix)
                    prefix == CommandType.MESG.name -> MessageCommand(suffix)
                    prefix == CommandType.FILE.name -> FileCommand(suffix)
                    prefix == CommandType.BRDM.name -> BroadcastMessageCommand(suffix)
                    prefix == CommandType.ADMM.name -> AdminMessageCommand(suffix)
                    prefix == CommandType.MEDI.name -> MediaCommand(suffix)
                    prefix == CommandType.FEDI.name -> FeedbackCommand(suffix)
                    prefix == CommandType.AEDI.name -> EditMessageCommand(suffix)
                    prefix == CommandType.MRCT.name -> MessageReceiptCommand(suffix)
                    prefix == CommandType.DELM.name -> DeleteMessageCommand(suffix)
                    prefix == CommandType.MTHD.name -> ThreadInfoCommand(context, suffix)
                    prefix == CommandType.EROR.name -> ErrorCommand(suffix)
                    prefix == CommandType.USEV.name -> UserEventCommand(context, suffix)
                    prefix == CommandType.ENTR.name -> EnterChannelCommand2(suffix)
                    prefix == CommandType.EXIT.name -> ExitChannelCommand(suffix)
                    prefix == CommandType.MCNT.name -> MemberCountCommand(suffix)
                    prefix == CommandType.PEDI.name -> PollCommand(suffix)
                    prefix == CommandType.VOTE.name -> VoteCommand(suffix)
                    else -> {
                        // The prefix alone goes to debug logging, while the full payload is logged
                        // only through Logger.dev.
                        Logger.debug("Discard a command: $prefix")
                        Logger.dev("Discard a command: $payload")
                        // This is still null here, since the assignment has not completed yet, so
                        // an unmatched prefix yields null.
                        command
                    }
                }
        } catch (exc: Exception) {
            // Only Exception is caught. The error is logged, and command stays null because the
            // failing assignment never finished.
            Logger.error(exc)
        }
        // Dispatch the command's unread count, if it carries one
        command?.unreadCountCommand?.let {
            // This runs only for a non-null command that carries an unreadCountCommand. It happens
            // before the return, so the dispatch precedes any handling by the caller.
            eventDispatcher.dispatch(it)
        }

        return command
    }
}
