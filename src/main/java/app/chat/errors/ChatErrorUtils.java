/*
 * Turns a chat error into a conversation list result, choosing the SendbirdNotInitialized state
 * for two known messages and Failed for anything else.
 */
package app.chat.errors;

import com.draderen.feature_messaging.ui.conversationlist.ConversationListResult;

import kotlin.text.StringsKt;

public final class ChatErrorUtils {

    public static final ConversationListResult<Object> toErrorState(Throwable e) {
        return isChatNotReady(e)
                ? ConversationListResult.SendbirdNotInitialized.INSTANCE
                : new ConversationListResult.Failed<Object>(e);
    }

    public static final boolean isChatNotReady(Throwable error) {
        String msg;
        if(error == null || (msg = error.getMessage()) == null) return false;
        // This is a case-sensitive substring match (ignoreCase false), so wrapped or longer
        // messages still match.
        return StringsKt.contains(msg, "SendbirdChat instance hasn't been initialized.", false) ||
                StringsKt.contains(msg, "Connection must be made.", false);
    }


}
