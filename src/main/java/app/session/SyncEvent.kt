/*
 * Sync events: connectivity changes, upload changes carrying a nullable Intent, and work-session
 * changes.
 */
package app.session

import android.content.Intent

sealed class SyncEvent {
  data class ConnectionChanged(val isConnected: Boolean) : SyncEvent()
  data class UploadChanged(val intent: Intent?) : SyncEvent()
  data object WorkSessionChanged : SyncEvent()
}
