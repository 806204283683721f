/*
 * Builds one Gson instance with custom adapters for File and several message and user types, so
 * every caller shares the same serialization rules. The object is initialized on first access, so
 * the builder runs only once.
 */
package app.monitor

import app.chat.main.ApiClient
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.ParentMessageInfo
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import json.adapters.FileTypeAdapter

/** Shared Gson instance with all SDK type adapters registered once. */
internal object GsonProvider {
    /**
     * registerTypeAdapter matches only the exact class given, so subclasses of these types do not
     * pick up these adapters.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(File::class.java, FileTypeAdapter())
        .registerTypeAdapter(MessageMetaArray::class.java, MessageMetaArray.Adapter())
        .registerTypeAdapter(User::class.java, User.Adapter())
        .registerTypeAdapter(Member::class.java, Member.Adapter())
        .registerTypeAdapter(Sender::class.java, Sender.Adapter())
        .registerTypeAdapter(ParentMessageInfo::class.java, ParentMessageInfo.Adapter())
        .registerTypeAdapter(RestrictedUser::class.java, RestrictedUser.Adapter())
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = false
            // Any field or value whose class is exactly ApiClient is left out of both
            // serialization and deserialization, and no field is skipped by name.
            override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz == ApiClient::class.java
        })
        .create()
}
