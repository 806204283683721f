/*
 * Turns a received LOGI payload into either a success or an error command. parse reads the payload
 * first and decides which one to build. An explicit error flag wins over everything else, and a
 * missing user_id is also an error. Any exception raised while building the success command is
 * wrapped into an error command, so parse does not throw on bad input.
 */
package app.command

import app.chat.main.ApiClient
import app.json.convert.getBooleanOrDefault
import app.json.convert.getIntOrDefault
import app.json.convert.getStringOrDefault
import app.login.LoginInfo
import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import logging.LogCategory
import logging.Logger
import messaging.protocol.CommandType

/**
 * The private constructor means only the nested subclasses can extend this class, and callers
 * obtain instances through parse.
 */
sealed class LoginCommand private constructor(context: ApiClient, payload: String) : ReceiveSBCommand(CommandType.LOGI, payload) {

    companion object LoginParser {
        fun parse(context: ApiClient, payload: String): LoginCommand {
            // A payload that is not a JSON object becomes an empty object. It then has no error
            // flag and no user_id, so it ends as a LoginErrorCommand about the missing user_id.
            val json = try {
                JsonParser.parseString(payload).asJsonObject
            } catch (e: Exception) {
                JsonObject()
            }

            Logger.dev(LogCategory.CONNECTION, "LOGI RECEIVED: ")
            if (json.getBooleanOrDefault("error", false)) {
                val message = json.getStringOrDefault("message", "")
                val code = json.getIntOrDefault("code", 0)
                // A missing code defaults to 0 and a missing message to an empty string.
                return LoginErrorCommand(context, SendbirdException(message, code), payload)
            }
            if (!json.has("user_id")) {
                Logger.dev(LogCategory.CONNECTION, "No user_id in the LOGI response")
                return LoginErrorCommand(context, SendbirdException("No user_id in the LOGI response"), payload)
            }
            // LoginInfo is built during construction, so a parsing failure surfaces here and is
            // caught.
            return try {
                LoginSuccessCommand(context, payload)
            } catch (e: Exception) {
                LoginErrorCommand(context, SendbirdException(e), payload)
            }
        }
    }

    class LoginErrorCommand(
        context: ApiClient,
        val exception: SendbirdException,
        payload: String,
    ) : LoginCommand(context, payload)

    class LoginSuccessCommand(
        context: ApiClient,
        payload: String,
    ) : LoginCommand(context, payload) {

        /**
         * The accessors below only read from this LoginInfo, which is created once when the object
         * is constructed.
         */
        val loginInfo = LoginInfo(context, json)
        val userId get() = loginInfo.key
        val user get() = loginInfo.settings
        val authInfo get() = loginInfo.profile
        val sessionInfo get() = loginInfo.session
    }
}
