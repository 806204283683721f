/*
 * Reads and writes the four string arguments of the message screen, which are kept in one private
 * map. fromBundle and fromSavedStateHandle are the shown ways to build an instance. Each requires
 * all four keys to be present, rejects a null channelUrl or messagingFlowUuid, and fills the map,
 * which the getters then read. toBundle and toSavedStateHandle reverse the process by writing
 * every stored key back under the same names, so a round trip through either form yields an equal
 * object.
 */
package com.draderen.feature_messaging.ui.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MessageFragmentArgs implements NavArgs {
  @SuppressWarnings("rawtypes")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private MessageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private MessageFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings({"unchecked","deprecation"})
  public static MessageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MessageFragmentArgs __result = new MessageFragmentArgs();
    // Sets the class loader the bundle uses to unmarshal stored objects, before any value is read
    // from it.
    bundle.setClassLoader(MessageFragmentArgs.class.getClassLoader());
    // Every key is required, even searchQuery and messageId, which may hold null. A bundle with
    // searchQuery stored as null passes, while one lacking the key throws
    // IllegalArgumentException. Checks run in this key order, so the first missing or invalid key
    // is the one named in the error.
    if (bundle.containsKey("channelUrl")) {
      String channelUrl;
      channelUrl = bundle.getString("channelUrl");
      if (channelUrl == null) {
        throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("channelUrl", channelUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"channelUrl\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("searchQuery")) {
      String searchQuery;
      searchQuery = bundle.getString("searchQuery");
      __result.arguments.put("searchQuery", searchQuery);
    } else {
      throw new IllegalArgumentException("Required argument \"searchQuery\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("messageId")) {
      String messageId;
      messageId = bundle.getString("messageId");
      __result.arguments.put("messageId", messageId);
    } else {
      throw new IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue");
    }
    // A present key holding null is rejected here, as for channelUrl, because these two getters
    // are @NonNull.
    if (bundle.containsKey("messagingFlowUuid")) {
      String messagingFlowUuid;
      messagingFlowUuid = bundle.getString("messagingFlowUuid");
      if (messagingFlowUuid == null) {
        throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messagingFlowUuid", messagingFlowUuid);
    } else {
      throw new IllegalArgumentException("Required argument \"messagingFlowUuid\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MessageFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    MessageFragmentArgs __result = new MessageFragmentArgs();
    // Applies the same rules as fromBundle through the handle's contains and get. The String cast
    // throws ClassCastException if a key holds a value of another type.
    if (savedStateHandle.contains("channelUrl")) {
      String channelUrl;
      channelUrl = (String) savedStateHandle.get("channelUrl");
      if (channelUrl == null) {
        throw new IllegalArgumentException("Argument \"channelUrl\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("channelUrl", channelUrl);
    } else {
      throw new IllegalArgumentException("Required argument \"channelUrl\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("searchQuery")) {
      String searchQuery;
      searchQuery = (String) savedStateHandle.get("searchQuery");
      __result.arguments.put("searchQuery", searchQuery);
    } else {
      throw new IllegalArgumentException("Required argument \"searchQuery\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("messageId")) {
      String messageId;
      messageId = (String) savedStateHandle.get("messageId");
      __result.arguments.put("messageId", messageId);
    } else {
      throw new IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("messagingFlowUuid")) {
      String messagingFlowUuid;
      messagingFlowUuid = (String) savedStateHandle.get("messagingFlowUuid");
      if (messagingFlowUuid == null) {
        throw new IllegalArgumentException("Argument \"messagingFlowUuid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messagingFlowUuid", messagingFlowUuid);
    } else {
      throw new IllegalArgumentException("Required argument \"messagingFlowUuid\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getChannelUrl() {
    // Never null for an instance built by either factory, since both reject a null channelUrl.
    return (String) arguments.get("channelUrl");
  }

  @SuppressWarnings("unchecked")
  public String getSearchQuery() {
    // May return null, yet the key itself is always present, because both factories require it.
    return (String) arguments.get("searchQuery");
  }

  @SuppressWarnings("unchecked")
  public String getMessageId() {
    return (String) arguments.get("messageId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getMessagingFlowUuid() {
    return (String) arguments.get("messagingFlowUuid");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Copies only keys present in the map and keeps null values as keys, so fromBundle accepts the
    // result.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle on each call and sets every present key, null values included, so
    // fromSavedStateHandle accepts it.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("channelUrl")) {
      String channelUrl = (String) arguments.get("channelUrl");
      __result.set("channelUrl", channelUrl);
    }
    if (arguments.containsKey("searchQuery")) {
      String searchQuery = (String) arguments.get("searchQuery");
      __result.set("searchQuery", searchQuery);
    }
    if (arguments.containsKey("messageId")) {
      String messageId = (String) arguments.get("messageId");
      __result.set("messageId", messageId);
    }
    if (arguments.containsKey("messagingFlowUuid")) {
      String messagingFlowUuid = (String) arguments.get("messagingFlowUuid");
      __result.set("messagingFlowUuid", messagingFlowUuid);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MessageFragmentArgs that = (MessageFragmentArgs) object;
    // Presence is compared before value because the getters return null for both a missing key and
    // a stored null. Unlike the action classes, no action id takes part here.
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
    return true;
  }

  @Override
  public int hashCode() {
    // A null value counts as 0. With channelUrl hash c, searchQuery and messageId null, and flow
    // hash f, the fold gives 29791 * (31 + c) + f, wrapping on int overflow.
    int result = 1;
    result = 31 * result + (getChannelUrl() != null ? getChannelUrl().hashCode() : 0);
    result = 31 * result + (getSearchQuery() != null ? getSearchQuery().hashCode() : 0);
    result = 31 * result + (getMessageId() != null ? getMessageId().hashCode() : 0);
    result = 31 * result + (getMessagingFlowUuid() != null ? getMessagingFlowUuid().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints all four values in full, including the search query and ids.
    return "MessageFragmentArgs{"
        + "channelUrl=" + getChannelUrl()
        + ", searchQuery=" + getSearchQuery()
        + ", messageId=" + getMessageId()
        + ", messagingFlowUuid=" + getMessagingFlowUuid()
        + "}";
  }
}
