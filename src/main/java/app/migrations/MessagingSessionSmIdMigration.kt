/*
 * Adds an integer sm_id column to tbl_messaging_session and leaves it NULL on existing rows. The
 * DAO fetched here is typed for ACUploadModelDeprecated but only runs raw SQL, which can target
 * any table. Errors are caught and logged, not rethrown.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class MessagingSessionSmIdMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addSmIdToMessagingSession(dbHelper)
    }

    private fun addSmIdToMessagingSession(dbHelper: ACDbHelper) {
        try {
            val messagingSessionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            messagingSessionDao.executeRaw(
                "ALTER TABLE `tbl_messaging_session` " +
                        "ADD COLUMN sm_id INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_16",
                e,
                "addSMIdToMessagingSessionTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
