/*
 * Builds the navigation request that carries a channel URL, an optional search query and message
 * id, and a flow UUID under the action id ViewIds.action_open_message_fragment. The static factory
 * passes its four strings to the private constructor of OpenMessageAction. That constructor
 * rejects a null channelUrl or messagingFlowUuid and stores all four values in one map.
 * getArguments then turns that map into a Bundle of strings. No setter exists, so an action's
 * values are fixed once it is built.
 */
package com.draderen.feature_messaging.ui.conversations;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import app.resources.ViewIds;

import java.util.HashMap;

public class ConversationsDirections {

  /**
   * Returns a new action on each call. Two calls with equal strings give objects that are equal
   * and share a hash code, but they are not the same instance.
   */
  @NonNull
  public static OpenMessageAction actionOpenMessageFragment(@NonNull String channelUrl,
      String searchQuery, String messageId, @NonNull String messagingFlowUuid) {
    return new OpenMessageAction(channelUrl, searchQuery, messageId, messagingFlowUuid);
  }

  public static class OpenMessageAction implements NavDirections {
    @SuppressWarnings("rawtypes")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenMessageAction(@NonNull String channelUrl, String searchQuery, String messageId,
        @NonNull String messagingFlowUuid) {
      // Both null checks throw IllegalArgumentException before the caller gets an object, so the
      // getters marked @NonNull hold for every instance.
      if (channelUrl == null) {
        throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channelUrl", channelUrl);
      this.arguments.put("searchQuery", searchQuery);
      this.arguments.put("messageId", messageId);
      if (messagingFlowUuid == null) {
        throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messagingFlowUuid", messagingFlowUuid);
    }

    @NonNull
    public Bundle getArguments() {
      // Writes every key that is present, including ones holding null, since putString with a null
      // value still keeps the key. MessageFragmentArgs.fromBundle uses these same four names and
      // throws when any is absent, even the nullable searchQuery and messageId, so null entries
      // must stay as keys for such a reader.
      Bundle __result = new Bundle();
      if (arguments.containsKey("channelUrl")) {
        String channelUrl = (String) arguments.get("channelUrl");
        __result.putString("channelUrl", channelUrl);
      }
      if (arguments.containsKey("searchQuery")) {
        String searchQuery = (String) arguments.get("searchQuery");
        __result.putString("searchQuery", searchQuery);
      }
      if (arguments.containsKey("messageId")) {
        String messageId = (String) arguments.get("messageId");
        __result.putString("messageId", messageId);
      }
      if (arguments.containsKey("messagingFlowUuid")) {
        String messagingFlowUuid = (String) arguments.get("messagingFlowUuid");
        __result.putString("messagingFlowUuid", messagingFlowUuid);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_open_message_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getChannelUrl() {
      return (String) arguments.get("channelUrl");
    }

    public String getSearchQuery() {
      return (String) arguments.get("searchQuery");
    }

    public String getMessageId() {
      return (String) arguments.get("messageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMessagingFlowUuid() {
      return (String) arguments.get("messagingFlowUuid");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenMessageAction that = (OpenMessageAction) object;
      // Presence is compared before value because the getters return null both for a missing key
      // and for a stored null.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // The fold multiplies by 31 and counts a null as 0. With channelUrl hash c, both optional
      // strings null, flow hash f and action id a, the result is 923521 * (31 + c) + 31 * f + a,
      // wrapping on int overflow.
      int result = 1;
      result = 31 * result + (getChannelUrl() != null ? getChannelUrl().hashCode() : 0);
      result = 31 * result + (getSearchQuery() != null ? getSearchQuery().hashCode() : 0);
      result = 31 * result + (getMessageId() != null ? getMessageId().hashCode() : 0);
      result = 31 * result + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints every value in full, including the search query and ids, so any log of it carries
      // them.
      return "ActionOpenMessageFragment(actionId=" + getActionId() + "){"
          + "channelUrl=" + getChannelUrl()
          + ", searchQuery=" + getSearchQuery()
          + ", messageId=" + getMessageId()
          + ", messagingFlowUuid=" + getMessagingFlowUuid()
          + "}";
    }
  }
}
