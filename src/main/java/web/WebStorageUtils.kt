package web

import android.content.Context
import android.webkit.WebStorage

/**
 * Drops what web pages opened in the app's WebViews stored on the device.
 */
object WebStorageUtils {

    /**
     * Deletes all Web Storage (local storage, databases and app caches) of every origin.
     */
    @JvmStatic
    fun clearWebStorage(context: Context) {
        WebStorage.getInstance().deleteAllData()
    }
}
