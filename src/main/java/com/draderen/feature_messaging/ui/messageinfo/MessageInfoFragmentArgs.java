/*
 * Reads the message info screen's three required arguments out of a navigation Bundle and exposes
 * them through getters. fromBundle is the only way to get an instance, since the constructor is
 * private. It rejects a bundle that lacks any of the arguments, so the getters never return null.
 */
package com.draderen.feature_messaging.ui.messageinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.draderen.feature_messaging.data.model.Message;
import com.draderen.repositories.messaging.model.Channel;

/**
 * The arguments of the message info screen, as MessageFragmentDirections puts them.
 */
public class MessageInfoFragmentArgs implements NavArgs {
    @NonNull
    private final Message message;

    @NonNull
    private final String userId;

    @NonNull
    private final Channel channel;

    private MessageInfoFragmentArgs(@NonNull Message message, @NonNull String userId,
            @NonNull Channel channel) {
        this.message = message;
        this.userId = userId;
        this.channel = channel;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static MessageInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Sets this class's loader on the bundle so that app classes such as Message and Channel
        // can be restored when they are read.
        bundle.setClassLoader(MessageInfoFragmentArgs.class.getClassLoader());
        Object message = bundle.containsKey("message") ? bundle.get("message") : null;
        // A missing key yields null, which also fails instanceof, so absent and wrongly typed
        // values raise the same error. Message is checked first, so a bundle that lacks all three
        // arguments reports message.
        if (!(message instanceof Message)) {
            throw new IllegalArgumentException("Required argument \"message\" is missing or not a Message.");
        }
        String userId = bundle.getString("userId");
        if (userId == null) {
            throw new IllegalArgumentException("Required argument \"userId\" is missing.");
        }
        Object channel = bundle.containsKey("channel") ? bundle.get("channel") : null;
        if (!(channel instanceof Channel)) {
            throw new IllegalArgumentException("Required argument \"channel\" is missing or not a Channel.");
        }
        return new MessageInfoFragmentArgs((Message) message, userId, (Channel) channel);
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public Channel getChannel() {
        return channel;
    }
}
