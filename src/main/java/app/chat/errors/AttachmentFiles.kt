package app.chat.errors

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.draderen.careworkerapp.controllers.ACIntentUtil
import java.io.File

/**
 * Opens a downloaded message attachment in an app that shows its type. Throws
 * ActivityNotFoundException when the device has none.
 */
fun Context.openAttachment(file: File) = ACIntentUtil.viewFile(this, file)

/**
 * The name of the file behind uri: the display name a content provider reports, else the last
 * path segment.
 */
fun Context.getFileName(uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
    }
    return uri.lastPathSegment
}

/**
 * A file name as shown to the user, with percent-escapes decoded.
 */
fun String.toDisplayName(): String = Uri.decode(this)
