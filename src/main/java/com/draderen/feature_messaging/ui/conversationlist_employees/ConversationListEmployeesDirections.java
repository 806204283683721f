/*
 * Builds the navigation actions that leave the employees conversation list: the same
 * message-opening and no-argument actions as the clients list, plus an action to a user selection
 * screen. openUserSelectionFragment wraps a ConversationType, an optional name, a channel id, an
 * optional User array and a flow UUID in an ActionOpenUserSelectionFragment whose action id is
 * ViewIds.open_user_selection_fragment. Each action keeps its values in a private map filled once
 * by its constructor, which throws IllegalArgumentException when a non-null argument is null. The
 * values become a Bundle only when getArguments is called, which is also where an unsupported
 * ConversationType class would fail.
 */
package com.draderen.feature_messaging.ui.conversationlist_employees;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;

import com.draderen.feature_messaging.data.constants.ConversationType;
import com.draderen.repositories.messaging.model.User;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ConversationListEmployeesDirections {
    @NonNull
    public static ActionOpenUserSelectionFragment openUserSelectionFragment(
            @NonNull ConversationType type,
            @Nullable String name,
            @NonNull String channelId,
            @Nullable User[] members,
            @NonNull String messagingFlowUuid
    ) {
        // Arguments pass straight through; the null checks live in the constructor.
        return new ActionOpenUserSelectionFragment(type, name, channelId, members, messagingFlowUuid);
    }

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
         * Holds all four arguments by name, nulls included, so every containsKey check in this
         * class is true.
         */
        private final HashMap arguments = new HashMap();

        private ActionOpenMessageFragment(
                @NonNull String channelUrl,
                @Nullable String searchQuery,
                @Nullable String messageId,
                @NonNull String messagingFlowUuid
            ) {
            // Each null check throws before the object is returned, so a half-filled map is never
            // seen by a caller.
            if (channelUrl == null) {
                throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
            }
            arguments.put("channelUrl", channelUrl);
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
            // For each string, presence is compared first and then the value, null-safely; two
            // null message ids compare equal.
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
            // Constant action id, so this check never fails between two instances of this class.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Fold from 1 with factor 31 and null as 0: with only the channel URL hash h non-null,
            // the result is (31 + h) * 31^4 plus the action id, wrapping on int overflow.
            result = 31 * result + (getChannelUrl() != null ? getChannelUrl().hashCode() : 0);
            result = 31 * result + (getSearchQuery() != null ? getSearchQuery().hashCode() : 0);
            result = 31 * result + (getMessageId() != null ? getMessageId().hashCode() : 0);
            result = 31 * result + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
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
            // Null optional strings still go in as present keys with null values.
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

    /**
     * Arguments for the user selection screen; besides strings it holds a ConversationType and a
     * User array, so getArguments has to choose how each of those is written to the Bundle.
     */
    public static class ActionOpenUserSelectionFragment implements NavDirections {
        /**
         * Five keys, all put by the constructor even when name or members is null; the getters
         * cast back to the declared types.
         */
        private final HashMap arguments = new HashMap();

        private ActionOpenUserSelectionFragment(
                @NonNull ConversationType type,
                @Nullable String name,
                @NonNull String channelId,
                @Nullable User[] members,
                @NonNull String messagingFlowUuid
            ) {
            // Puts follow parameter order, with each non-null check placed just before its put; a
            // failed check throws, and the partly filled map is discarded with the object.
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            arguments.put("type", type);
            arguments.put("name", name);
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("channelId", channelId);
            // The array is stored by reference, so getMembers returns the caller's own array and
            // later changes to it show through.
            arguments.put("members", members);
            if (messagingFlowUuid == null) {
                throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
            }
            arguments.put("messagingFlowUuid", messagingFlowUuid);
        }

        @NonNull
        public String getChannelId() {
            return (String) arguments.get("channelId");
        }

        @Nullable
        public User[] getMembers() {
            return (User[]) arguments.get("members");
        }

        @NonNull
        public String getMessagingFlowUuid() {
            return (String) arguments.get("messagingFlowUuid");
        }

        @Nullable
        public String getName() {
            return (String) arguments.get("name");
        }

        @NonNull
        public ConversationType getType() {
            return (ConversationType) arguments.get("type");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionOpenUserSelectionFragment that = (ActionOpenUserSelectionFragment) object;
            if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
                return false;
            }
            // ConversationType values are compared with equals after a presence check; for an enum
            // that comparison is identity.
            if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
                return false;
            }
            if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
                return false;
            }
            if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
                return false;
            }
            if (arguments.containsKey("channelId") != that.arguments.containsKey("channelId")) {
                return false;
            }
            if (getChannelId() != null ? !getChannelId().equals(that.getChannelId()) : that.getChannelId() != null) {
                return false;
            }
            if (arguments.containsKey("members") != that.arguments.containsKey("members")) {
                return false;
            }
            if (getMembers() != null ? !getMembers().equals(that.getMembers()) : that.getMembers() != null) {
                return false;
            }
            if (arguments.containsKey("messagingFlowUuid") != that.arguments.containsKey("messagingFlowUuid")) {
                return false;
            }
            if (getMessagingFlowUuid() != null ? !getMessagingFlowUuid().equals(that.getMessagingFlowUuid()) : that.getMessagingFlowUuid() != null) {
                return false;
            }
            // Constant action id; this never differs between two instances of this class.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Same fold as the message action. The members array goes through Arrays.hashCode,
            // which gives 0 for null and otherwise mixes element hashes in order, so arrays with
            // equal elements hash alike.
            result = 31 * result + (getType() != null ? getType().hashCode() : 0);
            result = 31 * result + (getName() != null ? getName().hashCode() : 0);
            result = 31 * result + (getChannelId() != null ? getChannelId().hashCode() : 0);
            result = 31 * result + Arrays.hashCode(getMembers());
            result = 31 * result + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Members goes through string concatenation, so a non-null array prints as a
            // type-and-hash token rather than its users.
            return "ActionOpenUserSelectionFragment(actionId=" + getActionId() + "){"
                    + "type=" + getType() + ", " +
                    "name=" + getName() + ", " +
                    "channelId=" + getChannelId() + ", " +
                    "members=" + getMembers() + ", " +
                    "messagingFlowUuid=" + getMessagingFlowUuid() +
                    "}";
        }

        @Override
        public int getActionId() {
            return ViewIds.open_user_selection_fragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Each argument is written only if its key is present; since the constructor puts
            // every key, the Bundle always gets five entries.
            Bundle __result = new Bundle();
            if (arguments.containsKey("type")) {
                ConversationType type = (ConversationType) arguments.get("type");
                // The test runs on the class, not the value: if ConversationType implements
                // Parcelable, the value is put as a Parcelable. A null value would also take this
                // branch because Class.cast passes null through, but the constructor already
                // rejects a null type.
                if (Parcelable.class.isAssignableFrom(ConversationType.class) || type == null) {
                    __result.putParcelable("type", (Parcelable) Parcelable.class.cast(type));
                } else if (Serializable.class.isAssignableFrom(ConversationType.class)) {
                    __result.putSerializable("type", (Serializable) Serializable.class.cast(type));
                } else {
                    // Reached only if ConversationType is neither Parcelable nor Serializable, and
                    // thrown when the Bundle is built rather than when the action is created.
                    throw new UnsupportedOperationException(ConversationType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("name")) {
                __result.putString("name", (String) arguments.get("name"));
            }
            if (arguments.containsKey("channelId")) {
                __result.putString("channelId", (String) arguments.get("channelId"));
            }
            if (arguments.containsKey("members")) {
                // User[] is passed straight to putParcelableArray, which compiles only because
                // User is a Parcelable type; a null array is stored as a null value under the key.
                __result.putParcelableArray("members", (User[]) arguments.get("members"));
            }
            if (arguments.containsKey("messagingFlowUuid")) {
                __result.putString("messagingFlowUuid", (String) arguments.get("messagingFlowUuid"));
            }
            return __result;
        }
    }
}
