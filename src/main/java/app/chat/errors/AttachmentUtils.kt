package app.chat.errors

import android.content.Context
import android.text.format.Formatter
import android.util.Base64
import android.webkit.MimeTypeMap

/**
 * How a message attachment is shown: its thumbnail image, a short label for its file type and
 * its size in readable units.
 */
object AttachmentUtils {

    /**
     * The image bytes of a thumbnail sent as Base64 text; null when there is no data or it does
     * not decode.
     */
    fun toImageSource(data: String?): ByteArray? {
        if (data.isNullOrEmpty()) return null
        return try {
            Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * A short upper-case label for a MIME type, e.g. "application/pdf" gives "PDF".
     */
    fun mimeTypeLabel(mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return (extension ?: mimeType.substringAfterLast('/')).uppercase()
    }

    /**
     * The size in bytes in readable units, e.g. "1.2 MB".
     */
    fun formatFileSize(size: Long, context: Context): String = Formatter.formatShortFileSize(context, size)

    /**
     * The download address of an attachment: the URL as stored, without surrounding blanks;
     * AttachmentApiClient.downloadFile reduces a full files URL to its path under the host.
     */
    fun resolveUrl(url: String): String = url.trim()
}
