/*
 * Builds the navigation directions for going from the user selection screen to the message screen.
 * The static factory returns an ActionOpenMessageFragment that keeps its four string arguments in
 * a map, and fluent setters can replace values before navigation. androidx navigation then reads
 * getActionId for the target and getArguments for the Bundle passed to it. channelUrl and
 * messagingFlowUuid are rejected when null at every entry point, while searchQuery and messageId
 * may be null. equals, hashCode and toString all work from the same four values plus the action
 * id.
 */
package com.draderen.feature_messaging.ui.userselection;

import android.os.Bundle;

import app.resources.ViewIds;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class UserSelectionFragmentDirections2 {
  private UserSelectionFragmentDirections2() {
  }

  /**
   * Argument order matches the constructor; passing null for channelUrl or messagingFlowUuid
   * throws IllegalArgumentException here rather than later at navigation time.
   */
  public static ActionOpenMessageFragment actionOpenMessageFragment(String channelUrl,
      String searchQuery, String messageId, String messagingFlowUuid) {
    return new ActionOpenMessageFragment(channelUrl, searchQuery, messageId, messagingFlowUuid);
  }

  public static class ActionOpenMessageFragment implements NavDirections {
    /**
     * The constructor always puts all four keys, so every containsKey check below is true for
     * instances built here; a key whose value is null still counts as present.
     */
    private final HashMap arguments = new HashMap();

    private ActionOpenMessageFragment(String channelUrl, String searchQuery, String messageId,
        String messagingFlowUuid) {
      if (channelUrl == null) {
        throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channelUrl", channelUrl);
      this.arguments.put("searchQuery", searchQuery);
      this.arguments.put("messageId", messageId);
      // This check runs after three puts, but because the constructor throws, the half-filled
      // object is never returned to anyone.
      if (messagingFlowUuid == null) {
        throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messagingFlowUuid", messagingFlowUuid);
    }

    public ActionOpenMessageFragment setChannelUrl(String channelUrl) {
      if (channelUrl == null) {
        throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channelUrl", channelUrl);
      return this;
    }

    /**
     * No null check: searchQuery and messageId are optional, and a null value is stored and later
     * written to the Bundle as a null string.
     */
    public ActionOpenMessageFragment setSearchQuery(String searchQuery) {
      this.arguments.put("searchQuery", searchQuery);
      return this;
    }

    public ActionOpenMessageFragment setMessageId(String messageId) {
      this.arguments.put("messageId", messageId);
      return this;
    }

    public ActionOpenMessageFragment setMessagingFlowUuid(String messagingFlowUuid) {
      if (messagingFlowUuid == null) {
        throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messagingFlowUuid", messagingFlowUuid);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changing it does not touch this object's map.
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
      return ViewIds.action_openMessageFragment;
    }

    @SuppressWarnings("unchecked")
    public String getChannelUrl() {
      return (String) arguments.get("channelUrl");
    }

    @SuppressWarnings("unchecked")
    public String getSearchQuery() {
      return (String) arguments.get("searchQuery");
    }

    @SuppressWarnings("unchecked")
    public String getMessageId() {
      return (String) arguments.get("messageId");
    }

    @SuppressWarnings("unchecked")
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
      ActionOpenMessageFragment that = (ActionOpenMessageFragment) object;
      // Presence is compared before value so that a missing key and a key mapped to null stay
      // unequal, even though both getters return null.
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
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier fold in field order; with all four values null the result goes 31,
      // 961, 29791, 923521, then 28629151 plus the action id. Presence flags are not hashed, which
      // still agrees with equals because equal objects also have equal values.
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
      // Null arguments print as the word null through string concatenation.
      return "ActionOpenMessageFragment(actionId=" + getActionId() + "){"
          + "channelUrl=" + getChannelUrl()
          + ", searchQuery=" + getSearchQuery()
          + ", messageId=" + getMessageId()
          + ", messagingFlowUuid=" + getMessagingFlowUuid()
          + "}";
    }
  }
}
