/*
 * Builds the two navigation actions that leave the channel-settings screen: one back to the
 * conversation list and one to user selection. Each action object keeps its arguments in a private
 * HashMap, checks the non-null ones in its constructor or setters, and turns the map into a Bundle
 * in getArguments. Each action id comes from ViewIds, and equals and hashCode include it alongside
 * the arguments, so actions with the same arguments but different ids differ.
 */
package com.draderen.feature_messaging.ui.channelsettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.draderen.feature_messaging.data.constants.ConversationType;
import com.draderen.repositories.messaging.model.User;

import app.resources.ViewIds;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Only holds static factories; the private constructor keeps it from being instantiated.
 */
public class ChannelSettingsFragmentDirections {
    private ChannelSettingsFragmentDirections() {
    }

    /**
     * Starts with no arguments set; setters chain on the returned object, and getArguments fills
     * defaults for any left unset.
     */
    public static ActionChannelSettingsFragmentToConversationListFragment actionChannelSettingsFragmentToConversationListFragment() {
        return new ActionChannelSettingsFragmentToConversationListFragment();
    }

    /**
     * Validation happens in the constructor, so a null type, channelId or messagingFlowUuid throws
     * here rather than when navigating.
     */
    public static ActionChannelSettingsFragmentToUserSelection actionChannelSettingsFragmentToUserSelection(ConversationType conversationType, String name, String channelId, User[] members, String messagingFlowUuid) {
        return new ActionChannelSettingsFragmentToUserSelection(conversationType, name, channelId, members, messagingFlowUuid);
    }

    /**
     * All three arguments are optional: messagingFlowUuid may only be set non-null, channelUrl
     * accepts null, and channelUpdated is a plain boolean.
     */
    public static class ActionChannelSettingsFragmentToConversationListFragment implements NavDirections {
        private final HashMap arguments;

        @Override
        public int getActionId() {
            // Fixed for this action class; used for navigation and also folded into equals and
            // hashCode.
            return ViewIds.actionChannelSettingsFragmentToConversationListFragment;
        }

        private ActionChannelSettingsFragmentToConversationListFragment() {
            this.arguments = new HashMap();
        }

        /**
         * Null is refused here, yet an unset value still reaches the Bundle, as an empty string.
         */
        public ActionChannelSettingsFragmentToConversationListFragment setMessagingFlowUuid(String messagingFlowUuid) {
            if (messagingFlowUuid == null) {
                throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("messagingFlowUuid", messagingFlowUuid);
                return this;
            }
        }

        /**
         * Unlike setMessagingFlowUuid, null is stored as given and later written to the Bundle as
         * null.
         */
        public ActionChannelSettingsFragmentToConversationListFragment setChannelUrl(String channelUrl) {
            this.arguments.put("channelUrl", channelUrl);
            return this;
        }

        public ActionChannelSettingsFragmentToConversationListFragment setChannelUpdated(boolean channelUpdated) {
            // Boxed for the map; getChannelUpdated and getArguments unbox it again.
            this.arguments.put("channelUpdated", Boolean.valueOf(channelUpdated));
            return this;
        }

        public String getMessagingFlowUuid() {
            return (String) this.arguments.get("messagingFlowUuid");
        }

        public String getChannelUrl() {
            return (String) this.arguments.get("channelUrl");
        }

        /**
         * Boolean.TRUE.equals turns an unset key into false without a null unboxing error.
         */
        public boolean getChannelUpdated() {
            return Boolean.TRUE.equals(this.arguments.get("channelUpdated"));
        }

        /**
         * Every key is written even when unset. Example: an action with only
         * setChannelUpdated(true) yields empty strings for messagingFlowUuid and channelUrl and
         * true for channelUpdated.
         */
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("messagingFlowUuid")) {
                bundle.putString("messagingFlowUuid", (String) this.arguments.get("messagingFlowUuid"));
            } else {
                bundle.putString("messagingFlowUuid", "");
            }
            if (this.arguments.containsKey("channelUrl")) {
                bundle.putString("channelUrl", (String) this.arguments.get("channelUrl"));
            } else {
                bundle.putString("channelUrl", "");
            }
            if (this.arguments.containsKey("channelUpdated")) {
                // The early return only shortens the path; both branches leave channelUpdated in
                // the bundle.
                bundle.putBoolean("channelUpdated", ((Boolean) this.arguments.get("channelUpdated")).booleanValue());
                return bundle;
            }
            bundle.putBoolean("channelUpdated", false);
            return bundle;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Exact class comparison rather than instanceof, so only instances of this very class
            // can be equal.
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            ActionChannelSettingsFragmentToConversationListFragment actionChannelSettingsFragmentToConversationListFragment = (ActionChannelSettingsFragmentToConversationListFragment) other;
            if (this.arguments.containsKey("messagingFlowUuid") != actionChannelSettingsFragmentToConversationListFragment.arguments.containsKey("messagingFlowUuid")) {
                return false;
            }
            // Presence and then value are compared per key, so an unset key and a key set to null
            // differ.
            if (getMessagingFlowUuid() != null) {
                if (!getMessagingFlowUuid().equals(actionChannelSettingsFragmentToConversationListFragment.getMessagingFlowUuid())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToConversationListFragment.getMessagingFlowUuid() != null) {
                return false;
            }
            if (this.arguments.containsKey("channelUrl") != actionChannelSettingsFragmentToConversationListFragment.arguments.containsKey("channelUrl")) {
                return false;
            }
            if (getChannelUrl() != null) {
                if (!getChannelUrl().equals(actionChannelSettingsFragmentToConversationListFragment.getChannelUrl())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToConversationListFragment.getChannelUrl() != null) {
                return false;
            }
            // channelUpdated presence and value, then the action id, are checked together in one
            // condition.
            if (this.arguments.containsKey("channelUpdated") != actionChannelSettingsFragmentToConversationListFragment.arguments.containsKey("channelUpdated") || getChannelUpdated() != actionChannelSettingsFragmentToConversationListFragment.getChannelUpdated() || getActionId() != actionChannelSettingsFragmentToConversationListFragment.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Worked example with nothing set: ((31 + 0) * 31 + 0) * 31 = 29791, plus 0 for false,
            // times 31 gives 923521, and the action id is added; int overflow wraps for large
            // string hashes.
            int i = 0;
            int hashCode = (((31 + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0)) * 31) + (getChannelUrl() != null ? getChannelUrl().hashCode() : 0)) * 31;
            if (getChannelUpdated()) {
                i = 1;
            }
            return ((hashCode + i) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionChannelSettingsFragmentToConversationListFragment(actionId=" + getActionId() + "){messagingFlowUuid=" + getMessagingFlowUuid() + ", channelUrl=" + getChannelUrl() + ", channelUpdated=" + getChannelUpdated() + "}";
        }
    }

    /**
     * type, channelId and messagingFlowUuid must be non-null; name and members may be null.
     */
    public static class ActionChannelSettingsFragmentToUserSelection implements NavDirections {
        private final HashMap arguments;

        @Override
        public int getActionId() {
            return ViewIds.actionChannelSettingsFragmentToUserSelection;
        }

        /**
         * Nulls are checked in the order type, channelId, messagingFlowUuid, and the map is filled
         * only once all three pass, so a failed call stores nothing; the conversation type is
         * reported under the name "type".
         */
        private ActionChannelSettingsFragmentToUserSelection(ConversationType conversationType, String name, String channelId, User[] members, String messagingFlowUuid) {
            this.arguments = new HashMap();
            if (conversationType == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            } else if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
            } else if (messagingFlowUuid != null) {
                this.arguments.put("type", conversationType);
                this.arguments.put("name", name);
                this.arguments.put("channelId", channelId);
                // Stores the array reference itself, so later changes to the caller's array show
                // in this action.
                this.arguments.put("members", members);
                this.arguments.put("messagingFlowUuid", messagingFlowUuid);
            } else {
                throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
            }
        }

        /**
         * Same non-null rule as the constructor, so a setter cannot clear a required argument.
         */
        public ActionChannelSettingsFragmentToUserSelection setType(ConversationType conversationType) {
            if (conversationType == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("type", conversationType);
                return this;
            }
        }

        public ActionChannelSettingsFragmentToUserSelection setName(String name) {
            this.arguments.put("name", name);
            return this;
        }

        public ActionChannelSettingsFragmentToUserSelection setChannelId(String channelId) {
            if (channelId == null) {
                throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("channelId", channelId);
                return this;
            }
        }

        public ActionChannelSettingsFragmentToUserSelection setMembers(User[] members) {
            this.arguments.put("members", members);
            return this;
        }

        public ActionChannelSettingsFragmentToUserSelection setMessagingFlowUuid(String messagingFlowUuid) {
            if (messagingFlowUuid == null) {
                throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("messagingFlowUuid", messagingFlowUuid);
                return this;
            }
        }

        public ConversationType getType() {
            return (ConversationType) this.arguments.get("type");
        }

        public String getName() {
            return (String) this.arguments.get("name");
        }

        public String getChannelId() {
            return (String) this.arguments.get("channelId");
        }

        public User[] getMembers() {
            return (User[]) this.arguments.get("members");
        }

        public String getMessagingFlowUuid() {
            return (String) this.arguments.get("messagingFlowUuid");
        }

        /**
         * ConversationType is an enum, and Java enums are Serializable, so unless it also
         * implements Parcelable the type goes in through putSerializable.
         */
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("type")) {
                ConversationType conversationType = (ConversationType) this.arguments.get("type");
                if (Parcelable.class.isAssignableFrom(ConversationType.class) || conversationType == null) {
                    bundle.putParcelable("type", (Parcelable) Parcelable.class.cast(conversationType));
                } else if (Serializable.class.isAssignableFrom(ConversationType.class)) {
                    bundle.putSerializable("type", (Serializable) Serializable.class.cast(conversationType));
                } else {
                    throw new UnsupportedOperationException(ConversationType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // The constructor puts all five keys, so each presence check here passes, and a null
            // name or members array is written as null.
            if (this.arguments.containsKey("name")) {
                bundle.putString("name", (String) this.arguments.get("name"));
            }
            if (this.arguments.containsKey("channelId")) {
                bundle.putString("channelId", (String) this.arguments.get("channelId"));
            }
            if (this.arguments.containsKey("members")) {
                // putParcelableArray takes a Parcelable array, so this compiles only because User
                // is a Parcelable type.
                bundle.putParcelableArray("members", (User[]) this.arguments.get("members"));
            }
            if (this.arguments.containsKey("messagingFlowUuid")) {
                bundle.putString("messagingFlowUuid", (String) this.arguments.get("messagingFlowUuid"));
            }
            return bundle;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            ActionChannelSettingsFragmentToUserSelection actionChannelSettingsFragmentToUserSelection = (ActionChannelSettingsFragmentToUserSelection) other;
            if (this.arguments.containsKey("type") != actionChannelSettingsFragmentToUserSelection.arguments.containsKey("type")) {
                return false;
            }
            if (getType() != null) {
                if (!getType().equals(actionChannelSettingsFragmentToUserSelection.getType())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToUserSelection.getType() != null) {
                return false;
            }
            if (this.arguments.containsKey("name") != actionChannelSettingsFragmentToUserSelection.arguments.containsKey("name")) {
                return false;
            }
            if (getName() != null) {
                if (!getName().equals(actionChannelSettingsFragmentToUserSelection.getName())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToUserSelection.getName() != null) {
                return false;
            }
            if (this.arguments.containsKey("channelId") != actionChannelSettingsFragmentToUserSelection.arguments.containsKey("channelId")) {
                return false;
            }
            if (getChannelId() != null) {
                if (!getChannelId().equals(actionChannelSettingsFragmentToUserSelection.getChannelId())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToUserSelection.getChannelId() != null) {
                return false;
            }
            if (this.arguments.containsKey("members") != actionChannelSettingsFragmentToUserSelection.arguments.containsKey("members")) {
                return false;
            }
            if (getMembers() != null) {
                if (!getMembers().equals(actionChannelSettingsFragmentToUserSelection.getMembers())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToUserSelection.getMembers() != null) {
                return false;
            }
            if (this.arguments.containsKey("messagingFlowUuid") != actionChannelSettingsFragmentToUserSelection.arguments.containsKey("messagingFlowUuid")) {
                return false;
            }
            if (getMessagingFlowUuid() != null) {
                if (!getMessagingFlowUuid().equals(actionChannelSettingsFragmentToUserSelection.getMessagingFlowUuid())) {
                    return false;
                }
            } else if (actionChannelSettingsFragmentToUserSelection.getMessagingFlowUuid() != null) {
                return false;
            }
            // Reached only after all five arguments match; the action ids then decide the result.
            if (getActionId() == actionChannelSettingsFragmentToUserSelection.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds the five arguments and the action id with the multiply-by-31 scheme; a null
            // value and a null members array each add 0, as Arrays.hashCode returns 0 for null.
            return ((((((((((31 + (getType() != null ? getType().hashCode() : 0)) * 31) + (getName() != null ? getName().hashCode() : 0)) * 31) + (getChannelId() != null ? getChannelId().hashCode() : 0)) * 31) + Arrays.hashCode(getMembers())) * 31) + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionChannelSettingsFragmentToUserSelection(actionId=" + getActionId() + "){type=" + getType() + ", name=" + getName() + ", channelId=" + getChannelId() + ", members=" + getMembers() + ", messagingFlowUuid=" + getMessagingFlowUuid() + "}";
        }
    }
}
