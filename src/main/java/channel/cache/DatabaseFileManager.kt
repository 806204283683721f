/*
 * Deletes the master database file, or reports its size, finding it by name through the context's
 * database path.
 */
package channel.cache

import android.content.Context
import logging.Logger

object DatabaseFileManager {

    /**
     * @return true when deleting successful, False otherwise.
     */
    fun deleteMasterDatabase(context: Context): Boolean {
        Logger.dev("deleteDatabase()")
        val dbFile = context.getDatabasePath("sendbird_master.db")

        // A missing file counts as success, so true means no file is left; otherwise the result is
        // whatever File.delete reports.
        return if (dbFile.exists()) {
            Logger.dev("deleteDatabase() dbFile exists")
            dbFile.delete()
        } else {
            Logger.dev("deleteDatabase() dbFile doesn't exist")
            true
        }
    }

    /**
     * @return Database file size in bytes
     */
    fun getMasterDatabaseSize(context: Context): Long {
        val dbFile = context.getDatabasePath("sendbird_master.db")
        // File.length returns 0 when the file does not exist.
        return dbFile.length()
    }
}
