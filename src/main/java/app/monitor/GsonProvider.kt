package app.monitor

import app.chat.main.ApiClient
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.ParentMessageInfo
import com.sendbird.android.user.Member
import com.sendbird.android.user.RestrictedUser as UserSummary
import com.sendbird.android.user.Sender as UserDetails
import com.sendbird.android.user.User as User2
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import json.adapters.FileTypeAdapter

/** Shared Gson instance with all SDK type adapters registered once. */
internal object GsonProvider {
    /**
     * Built once on first access of the object; all callers share this instance.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(File::class.java, FileTypeAdapter())
        .registerTypeAdapter(MessageMetaArray::class.java, MessageMetaArray.Adapter())
        .registerTypeAdapter(User2::class.java, User2.Adapter())
        .registerTypeAdapter(Member::class.java, Member.Adapter())
        .registerTypeAdapter(UserDetails::class.java, UserDetails.Adapter())
        .registerTypeAdapter(ParentMessageInfo::class.java, ParentMessageInfo.Adapter())
        .registerTypeAdapter(UserSummary::class.java, UserSummary.Adapter())
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = false
            // Skips no individual field; ApiClient is the only class this strategy excludes.
            override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz == ApiClient::class.java
        })
        .create()
}
