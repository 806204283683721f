/*
 * Device attachment storage that holds only the context it was given.
 */
package attachmentdata

import android.content.Context

class AttachmentStorageImpl(private val context: Context) : AttachmentStorage
