/*
 * Carries the channel-settings screen's two navigation arguments, a Channel under "channel" and a
 * user id string under "userId", in one HashMap. fromBundle and fromSavedStateHandle read and
 * validate them, rejecting a missing or null value for either. toBundle and toSavedStateHandle
 * write back whatever keys the map holds. equals, hashCode and toString all read through
 * getChannel and getUserId, so they see the same map.
 */
package com.draderen.feature_messaging.ui.channelsettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.draderen.repositories.messaging.model.Channel;

import java.io.Serializable;
import java.util.HashMap;

public class ChannelSettingsFragmentArgs implements NavArgs {
    /**
     * Keys are "channel" and "userId"; an instance returned by either factory holds both, each
     * non-null.
     */
    private final HashMap arguments;

    private ChannelSettingsFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the entries into a fresh map, so later changes to argumentsMap do not reach this
     * instance.
     */
    private ChannelSettingsFragmentArgs(HashMap argumentsMap) {
        HashMap map = new HashMap();
        this.arguments = map;
        map.putAll(argumentsMap);
    }

    public static ChannelSettingsFragmentArgs fromBundle(Bundle bundle) {
        ChannelSettingsFragmentArgs channelSettingsFragmentArgs = new ChannelSettingsFragmentArgs();
        // Set before reading so the Bundle can unparcel a Channel with this class's loader rather
        // than a default one.
        bundle.setClassLoader(ChannelSettingsFragmentArgs.class.getClassLoader());
        // Checks run channel first, then userId, so a bundle missing both reports only the
        // channel.
        if (bundle.containsKey("channel")) {
            // Channel must be Parcelable or Serializable for a Bundle to carry it; otherwise this
            // throws before any value is read.
            if (!Parcelable.class.isAssignableFrom(Channel.class) && !Serializable.class.isAssignableFrom(Channel.class)) {
                throw new UnsupportedOperationException(Channel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A present key holding null is rejected just as a missing key is, only with a
            // different message.
            Channel channel = (Channel) bundle.get("channel");
            if (channel == null) {
                throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
            } else {
                channelSettingsFragmentArgs.arguments.put("channel", channel);
                if (bundle.containsKey("userId")) {
                    String userId = bundle.getString("userId");
                    if (userId == null) {
                        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
                    } else {
                        channelSettingsFragmentArgs.arguments.put("userId", userId);
                        return channelSettingsFragmentArgs;
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"channel\" is missing and does not have an android:defaultValue");
        }
    }

    /**
     * Same rules and order as fromBundle, but without the Parcelable or Serializable check; values
     * are read straight from the handle.
     */
    public static ChannelSettingsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        ChannelSettingsFragmentArgs channelSettingsFragmentArgs = new ChannelSettingsFragmentArgs();
        if (savedStateHandle.contains("channel")) {
            Channel channel = (Channel) savedStateHandle.get("channel");
            if (channel == null) {
                throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
            } else {
                channelSettingsFragmentArgs.arguments.put("channel", channel);
                if (savedStateHandle.contains("userId")) {
                    String userId = (String) savedStateHandle.get("userId");
                    if (userId == null) {
                        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
                    } else {
                        channelSettingsFragmentArgs.arguments.put("userId", userId);
                        return channelSettingsFragmentArgs;
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"channel\" is missing and does not have an android:defaultValue");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ChannelSettingsFragmentArgs channelSettingsFragmentArgs = (ChannelSettingsFragmentArgs) other;
        // Presence is compared before value, so an absent key and a key mapped to null count as
        // different.
        if (this.arguments.containsKey("channel") != channelSettingsFragmentArgs.arguments.containsKey("channel")) {
            return false;
        }
        if (getChannel() != null) {
            if (!getChannel().equals(channelSettingsFragmentArgs.getChannel())) {
                return false;
            }
        } else if (channelSettingsFragmentArgs.getChannel() != null) {
            return false;
        }
        if (this.arguments.containsKey("userId") != channelSettingsFragmentArgs.arguments.containsKey("userId")) {
            return false;
        }
        if (getUserId() != null) {
            if (!getUserId().equals(channelSettingsFragmentArgs.getUserId())) {
                return false;
            }
        } else if (channelSettingsFragmentArgs.getUserId() != null) {
            return false;
        }
        return true;
    }

    public Channel getChannel() {
        return (Channel) this.arguments.get("channel");
    }

    public String getUserId() {
        return (String) this.arguments.get("userId");
    }

    @Override
    public int hashCode() {
        // Worked example: with both values null this is (31 + 0) * 31 + 0 = 961; equal args give
        // equal hashes because both sides read the same getters.
        return ((31 + (getChannel() != null ? getChannel().hashCode() : 0)) * 31) + (getUserId() != null ? getUserId().hashCode() : 0);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("channel")) {
            Channel channel = (Channel) this.arguments.get("channel");
            // Parcelable is tried first; a null channel also takes this branch, since casting null
            // to Parcelable succeeds and putParcelable stores null.
            if (Parcelable.class.isAssignableFrom(Channel.class) || channel == null) {
                bundle.putParcelable("channel", (Parcelable) Parcelable.class.cast(channel));
            } else if (Serializable.class.isAssignableFrom(Channel.class)) {
                bundle.putSerializable("channel", (Serializable) Serializable.class.cast(channel));
            } else {
                throw new UnsupportedOperationException(Channel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        // Absent keys are left out of the bundle, so fromBundle on the result would throw for
        // them.
        if (this.arguments.containsKey("userId")) {
            bundle.putString("userId", (String) this.arguments.get("userId"));
        }
        return bundle;
    }

    /**
     * Mirrors toBundle key for key, with the same Parcelable-first branch for the channel.
     */
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("channel")) {
            Channel channel = (Channel) this.arguments.get("channel");
            if (Parcelable.class.isAssignableFrom(Channel.class) || channel == null) {
                savedStateHandle.set("channel", (Parcelable) Parcelable.class.cast(channel));
            } else if (Serializable.class.isAssignableFrom(Channel.class)) {
                savedStateHandle.set("channel", (Serializable) Serializable.class.cast(channel));
            } else {
                throw new UnsupportedOperationException(Channel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("userId")) {
            savedStateHandle.set("userId", (String) this.arguments.get("userId"));
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        return "ChannelSettingsFragmentArgs{channel=" + getChannel() + ", userId=" + getUserId() + "}";
    }
}
