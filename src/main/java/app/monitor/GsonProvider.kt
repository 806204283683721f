package app.monitor

import app.chat.main.ApiClient
import app.model.Member
import app.model.ParentMessageInfo
import app.model.User2
import app.model.UserDetails
import app.model.UserSummary
import com.sendbird.android.message.p_2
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
        .c(File::class.java, FileTypeAdapter())
        .c(p_2::class.java, p_2.a_2())
        .c(User2::class.java, User2.Adapter())
        .c(Member::class.java, Member.Adapter())
        .c(UserDetails::class.java, UserDetails.Adapter())
        .c(ParentMessageInfo::class.java, ParentMessageInfo.Adapter())
        .c(UserSummary::class.java, UserSummary.Adapter())
        .d(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = false
            // Skips no individual field; ApiClient is the only class this strategy excludes.
            override fun shouldSkipClass(clazz: Class<*>): Boolean = clazz == ApiClient::class.java
        })
        .create()
}
