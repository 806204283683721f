/*
 * Stand-in for the chat SDK's internals that the app's copies call (the SDK is not served by the
 * registry): the record of a file that is uploaded and can be sent as a message.
 */
package com.sendbird.android.internal.message

import com.google.gson.JsonArray

data class UploadableFileUrlInfo @JvmOverloads constructor(
    val fileUrl: String,
    val thumbnails: JsonArray?,
    val requireAuth: Boolean,
    val fileSize: Int,
    val fileName: String? = null,
    val fileType: String? = null
)
