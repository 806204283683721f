/*
 * Stand-in for the chat SDK's internals that the app's copies call (the SDK is not served by the
 * registry): the record of a file that is uploaded and can be sent as a message.
 */
package com.sendbird.android.internal.message

import app.json.convert.Bound
import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class UploadableFileUrlInfo @JvmOverloads constructor(
    val fileUrl: String,
    val thumbnails: JsonArray?,
    val requireAuth: Boolean,
    val fileSize: Int,
    val fileName: String? = null,
    val fileType: String? = null
) {
    /** The file as one entry of a multi-file message. */
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("url", fileUrl)
        fileName?.let { addProperty("name", it) }
        fileType?.let { addProperty("type", it) }
        addProperty("size", fileSize)
        thumbnails?.let { add("thumbnails", it) }
        if (requireAuth) addProperty("require_auth", true)
    }
}

/** A file message's file: its URL (Left) or the local file to upload (Right), and for a URL its uploaded-file record. */
class UploadableFileInfo(
    val fileUrlOrFile: Bound<String, java.io.File>,
    val uploadableFileUrlInfo: UploadableFileUrlInfo?
)
