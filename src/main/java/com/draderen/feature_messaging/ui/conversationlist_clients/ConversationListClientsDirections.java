/*
 * Builds the navigation actions that leave the clients conversation list. openMessageFragment
 * wraps a channel URL, an optional search query, an optional message id and a flow UUID in an
 * ActionOpenMessageFragment. That action reports ViewIds.open_message_fragment as its id and
 * copies the four values into a Bundle under keys named after them. noArgsAction returns an action
 * that carries only ViewIds.no_args_action and no arguments. The constructor is private, so the
 * static factory is the way in, and it throws IllegalArgumentException when either non-null
 * argument is null.
 */
package com.draderen.feature_messaging.ui.conversationlist_clients;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ConversationListClientsDirections {
    @NonNull
    public static ActionOpenMessageFragment openMessageFragment(
            @NonNull String channelUrl,
            @Nullable String searchQuery,
            @Nullable String messageId,
            @NonNull String messagingFlowUuid
    ) {
        return new ActionOpenMessageFragment(channelUrl, searchQuery, messageId, messagingFlowUuid);
    }

    @NonNull
    public static NavDirections noArgsAction() {
        return new androidx.navigation.ActionOnlyNavDirections(ViewIds.no_args_action);
    }

    public static class ActionOpenMessageFragment implements NavDirections {
        /**
         * Keyed by argument name. The constructor puts all four keys, nulls included, and nothing
         * else writes here, so every containsKey check below is true for any instance; the raw map
         * holds Object values, so each getter casts.
         */
        private final HashMap arguments = new HashMap();

        private ActionOpenMessageFragment(
                @NonNull String channelUrl, 
                @Nullable String searchQuery, 
                @Nullable String messageId,
                @NonNull String messagingFlowUuid
            ) {
            // channelUrl is checked before any put, but messagingFlowUuid only after three puts; a
            // throw at either point discards the half-filled object, so no caller ever holds it.
            if (channelUrl == null) {
                throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
            }
            arguments.put("channelUrl", channelUrl);
            // Nullable values are stored even when null, which keeps the key set fixed at four.
            arguments.put("searchQuery", searchQuery);
            arguments.put("messageId", messageId);
            if (messagingFlowUuid == null) {
                throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
            }
            arguments.put("messagingFlowUuid", messagingFlowUuid);
        }

        @NonNull
        public String getChannelUrl() {
            return (String) arguments.get("channelUrl");
        }

        @Nullable
        public String getMessageId() {
            return (String) arguments.get("messageId");
        }

        @NonNull
        public String getMessagingFlowUuid() {
            return (String) arguments.get("messagingFlowUuid");
        }

        @Nullable
        public String getSearchQuery() {
            return (String) arguments.get("searchQuery");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionOpenMessageFragment that = (ActionOpenMessageFragment) object;
            // Key presence is compared before the value; since every key is always present, the
            // null-safe comparison below decides, so two actions that both have a null search
            // query count as equal.
            if (arguments.containsKey("channelUrl") != that.arguments.containsKey("channelUrl")) {
                return false;
            }
            if (getChannelUrl() != null ? !getChannelUrl().equals(that.getChannelUrl()) : that.getChannelUrl() != null) {
                return false;
            }
            if (arguments.containsKey("searchQuery") != that.arguments.containsKey("searchQuery")) {
                return false;
            }
            if (getSearchQuery() != null ? !getSearchQuery().equals(that.getSearchQuery()) : that.getSearchQuery() != null) {
                return false;
            }
            if (arguments.containsKey("messageId") != that.arguments.containsKey("messageId")) {
                return false;
            }
            if (getMessageId() != null ? !getMessageId().equals(that.getMessageId()) : that.getMessageId() != null) {
                return false;
            }
            if (arguments.containsKey("messagingFlowUuid") != that.arguments.containsKey("messagingFlowUuid")) {
                return false;
            }
            if (getMessagingFlowUuid() != null ? !getMessagingFlowUuid().equals(that.getMessagingFlowUuid()) : that.getMessagingFlowUuid() != null) {
                return false;
            }
            // getActionId returns a constant, so this check never fails between two instances of
            // this class; equality rests on the four strings.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Fold starting at 1 with factor 31, with null counting as 0: if only the channel URL
            // (hash h) is non-null, the result is (31 + h) * 31^4 plus the action id, wrapping on
            // int overflow.
            result = 31 * result + (getChannelUrl() != null ? getChannelUrl().hashCode() : 0);
            result = 31 * result + (getSearchQuery() != null ? getSearchQuery().hashCode() : 0);
            result = 31 * result + (getMessageId() != null ? getMessageId().hashCode() : 0);
            result = 31 * result + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Absent optional values print as the word null.
            return "ActionOpenMessageFragment(actionId=" + getActionId() + "){"
                    + "channelUrl=" + getChannelUrl() + ", " +
                    "searchQuery=" + getSearchQuery() + ", " +
                    "messageId=" + getMessageId() + ", " +
                    "messagingFlowUuid=" + getMessagingFlowUuid() +
                    "}";
        }

        @Override
        public int getActionId() {
            return ViewIds.open_message_fragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Every key is copied with putString under the same name, so a null search query or
            // message id arrives as a present key with a null value rather than being left out.
            Bundle __result = new Bundle();
            if (arguments.containsKey("channelUrl")) {
                __result.putString("channelUrl", (String) arguments.get("channelUrl"));
            }
            if (arguments.containsKey("searchQuery")) {
                __result.putString("searchQuery", (String) arguments.get("searchQuery"));
            }
            if (arguments.containsKey("messageId")) {
                __result.putString("messageId", (String) arguments.get("messageId"));
            }
            if (arguments.containsKey("messagingFlowUuid")) {
                __result.putString("messagingFlowUuid", (String) arguments.get("messagingFlowUuid"));
            }
            return __result;
        }
    }
}
