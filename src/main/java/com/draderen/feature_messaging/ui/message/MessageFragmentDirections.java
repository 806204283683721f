/*
 * Builds the three navigation requests that leave the message screen. They go to message info
 * (message, user id, channel), to an attachment error screen (exception, optional file type), and
 * to channel settings (channel, user id). Each static factory calls the private constructor of its
 * action class, which checks the non-null arguments and stores them in a per-instance map. Chained
 * setters can replace values under the same checks, and getArguments writes the map into a Bundle
 * sent under the action id from ViewIds. Object arguments enter the Bundle as Parcelable or
 * Serializable, depending on their declared class.
 */
package com.draderen.feature_messaging.ui.message;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import app.resources.ViewIds;

import com.draderen.feature_messaging.data.model.Message;
import com.draderen.repositories.messaging.model.Channel;

import java.io.Serializable;
import java.util.HashMap;

public class MessageFragmentDirections {
  /**
   * Private, so the class is reached only through its static factories.
   */
  private MessageFragmentDirections() {
  }

  /**
   * Returns a new action on each call. The constructor throws IllegalArgumentException if any of
   * the three arguments is null.
   */
  @NonNull
  public static ActionMessageFragmentToMessageInfoFragment actionMessageFragmentToMessageInfoFragment(
      @NonNull Message message, @NonNull String userId, @NonNull Channel channel) {
    ActionMessageFragmentToMessageInfoFragment _result = new ActionMessageFragmentToMessageInfoFragment(message, userId, channel);
    return _result;
  }

  /**
   * Only exception is checked. fileType may be null and is stored as null.
   */
  @NonNull
  public static ActionMessageFragmentToErrorOpeningAttachmentFragment actionMessageFragmentToErrorOpeningAttachmentFragment(
      @NonNull Exception exception, String fileType) {
    ActionMessageFragmentToErrorOpeningAttachmentFragment _result = new ActionMessageFragmentToErrorOpeningAttachmentFragment(exception, fileType);
    return _result;
  }

  /**
   * Returns a new action on each call and rejects a null channel or userId.
   */
  @NonNull
  public static ActionMessageFragmentToChannelSettingsFragment actionMessageFragmentToChannelSettingsFragment(
      @NonNull Channel channel, @NonNull String userId) {
    ActionMessageFragmentToChannelSettingsFragment _result = new ActionMessageFragmentToChannelSettingsFragment(channel, userId);
    return _result;
  }

  public static class ActionMessageFragmentToMessageInfoFragment implements NavDirections {
    @SuppressWarnings("rawtypes")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMessageFragmentToMessageInfoFragment(@NonNull Message message,
        @NonNull String userId, @NonNull Channel channel) {
      // Each null check runs before its put, and a failure throws before the object escapes, so
      // the @NonNull getters hold.
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("message", message);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      if (channel == null) {
        throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channel", channel);
    }

    /**
     * Applies the constructor's null rule and returns this, so calls chain as in
     * setMessage(m).setChannel(c). The action changes in place, and its hash code changes with it.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToMessageInfoFragment setMessage(@NonNull Message message) {
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("message", message);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToMessageInfoFragment setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToMessageInfoFragment setChannel(@NonNull Channel channel) {
      if (channel == null) {
        throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channel", channel);
      return this;
    }

    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("message")) {
        Message message = (Message) arguments.get("message");
        // The branch is chosen from Message's declared class, not from the runtime object. If
        // Message implements Parcelable it goes in with putParcelable, otherwise with
        // putSerializable if it is Serializable, and otherwise the call throws
        // UnsupportedOperationException. The null test matters only for a null value, which the
        // constructor and setter never store.
        if (Parcelable.class.isAssignableFrom(Message.class) || message == null) {
          __result.putParcelable("message", Parcelable.class.cast(message));
        } else if (Serializable.class.isAssignableFrom(Message.class)) {
          __result.putSerializable("message", Serializable.class.cast(message));
        } else {
          throw new UnsupportedOperationException(Message.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      if (arguments.containsKey("channel")) {
        Channel channel = (Channel) arguments.get("channel");
        // Channel follows the same rule: Parcelable first, then Serializable, else
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Channel.class) || channel == null) {
          __result.putParcelable("channel", Parcelable.class.cast(channel));
        } else if (Serializable.class.isAssignableFrom(Channel.class)) {
          __result.putSerializable("channel", Serializable.class.cast(channel));
        } else {
          throw new UnsupportedOperationException(Channel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_messageFragment_to_messageInfoFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Message getMessage() {
      return (Message) arguments.get("message");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Channel getChannel() {
      return (Channel) arguments.get("channel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMessageFragmentToMessageInfoFragment that = (ActionMessageFragmentToMessageInfoFragment) object;
      // Presence is compared before value because a getter returns null for a missing key as well
      // as a stored one. The action id is compared last.
      if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
        return false;
      }
      if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
        return false;
      }
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (arguments.containsKey("channel") != that.arguments.containsKey("channel")) {
        return false;
      }
      if (getChannel() != null ? !getChannel().equals(that.getChannel()) : that.getChannel() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the three values and the action id with multiplier 31, counting a null as 0, so two
      // actions with the same values but different ids hash differently.
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + (getChannel() != null ? getChannel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMessageFragmentToMessageInfoFragment(actionId=" + getActionId() + "){"
          + "message=" + getMessage()
          + ", userId=" + getUserId()
          + ", channel=" + getChannel()
          + "}";
    }
  }

  /**
   * Carries an exception and an optional file type to the attachment error screen.
   */
  public static class ActionMessageFragmentToErrorOpeningAttachmentFragment implements NavDirections {
    @SuppressWarnings("rawtypes")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMessageFragmentToErrorOpeningAttachmentFragment(@NonNull Exception exception,
        String fileType) {
      if (exception == null) {
        throw new IllegalArgumentException("Argument \"exception\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exception", exception);
      // fileType is stored even when null, so getArguments always writes the key.
      this.arguments.put("fileType", fileType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToErrorOpeningAttachmentFragment setException(
        @NonNull Exception exception) {
      if (exception == null) {
        throw new IllegalArgumentException("Argument \"exception\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exception", exception);
      return this;
    }

    /**
     * Unlike setException, this accepts null and returns this for chaining.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToErrorOpeningAttachmentFragment setFileType(String fileType) {
      this.arguments.put("fileType", fileType);
      return this;
    }

    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("exception")) {
        Exception exception = (Exception) arguments.get("exception");
        // Exception is Serializable through Throwable and does not implement Parcelable. Because
        // the stored value is never null, this always takes the putSerializable branch.
        if (Parcelable.class.isAssignableFrom(Exception.class) || exception == null) {
          __result.putParcelable("exception", Parcelable.class.cast(exception));
        } else if (Serializable.class.isAssignableFrom(Exception.class)) {
          __result.putSerializable("exception", Serializable.class.cast(exception));
        } else {
          throw new UnsupportedOperationException(Exception.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("fileType")) {
        String fileType = (String) arguments.get("fileType");
        __result.putString("fileType", fileType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_messageFragment_to_errorOpeningAttachmentFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Exception getException() {
      return (Exception) arguments.get("exception");
    }

    @SuppressWarnings("unchecked")
    public String getFileType() {
      return (String) arguments.get("fileType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMessageFragmentToErrorOpeningAttachmentFragment that = (ActionMessageFragmentToErrorOpeningAttachmentFragment) object;
      if (arguments.containsKey("exception") != that.arguments.containsKey("exception")) {
        return false;
      }
      // Uses the exception's own equals. Throwable does not override Object.equals, so unless a
      // subclass does, two actions match only when they hold the same exception instance.
      if (getException() != null ? !getException().equals(that.getException()) : that.getException() != null) {
        return false;
      }
      if (arguments.containsKey("fileType") != that.arguments.containsKey("fileType")) {
        return false;
      }
      if (getFileType() != null ? !getFileType().equals(that.getFileType()) : that.getFileType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null fileType counts as 0. With exception hash e, file type null and action id a, the
      // result is 961 * (31 + e) + a, wrapping on int overflow.
      result = 31 * result + (getException() != null ? getException().hashCode() : 0);
      result = 31 * result + (getFileType() != null ? getFileType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMessageFragmentToErrorOpeningAttachmentFragment(actionId=" + getActionId() + "){"
          + "exception=" + getException()
          + ", fileType=" + getFileType()
          + "}";
    }
  }

  /**
   * Carries a channel and a user id to the channel settings screen. Both values are required at
   * construction and in every setter.
   */
  public static class ActionMessageFragmentToChannelSettingsFragment implements NavDirections {
    @SuppressWarnings("rawtypes")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMessageFragmentToChannelSettingsFragment(@NonNull Channel channel,
        @NonNull String userId) {
      // Checks channel before userId, so when both are null the error names channel.
      if (channel == null) {
        throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channel", channel);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToChannelSettingsFragment setChannel(@NonNull Channel channel) {
      if (channel == null) {
        throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("channel", channel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMessageFragmentToChannelSettingsFragment setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("channel")) {
        Channel channel = (Channel) arguments.get("channel");
        // Channel is stored by its declared class: Parcelable first, then Serializable, else
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Channel.class) || channel == null) {
          __result.putParcelable("channel", Parcelable.class.cast(channel));
        } else if (Serializable.class.isAssignableFrom(Channel.class)) {
          __result.putSerializable("channel", Serializable.class.cast(channel));
        } else {
          throw new UnsupportedOperationException(Channel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("userId")) {
        String userId = (String) arguments.get("userId");
        __result.putString("userId", userId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return ViewIds.action_messageFragment_to_channelSettingsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Channel getChannel() {
      return (Channel) arguments.get("channel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMessageFragmentToChannelSettingsFragment that = (ActionMessageFragmentToChannelSettingsFragment) object;
      // Compares key presence, then value, for channel and userId, and finally the action id.
      if (arguments.containsKey("channel") != that.arguments.containsKey("channel")) {
        return false;
      }
      if (getChannel() != null ? !getChannel().equals(that.getChannel()) : that.getChannel() != null) {
        return false;
      }
      if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
        return false;
      }
      if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The fold has the same form as the other actions, with channel first, then userId, then the
      // action id.
      result = 31 * result + (getChannel() != null ? getChannel().hashCode() : 0);
      result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMessageFragmentToChannelSettingsFragment(actionId=" + getActionId() + "){"
          + "channel=" + getChannel()
          + ", userId=" + getUserId()
          + "}";
    }
  }
}
