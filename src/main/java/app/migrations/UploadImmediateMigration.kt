/*
 * Adds a for_immediate_upload boolean column to tbl_upload with default FALSE, so every existing
 * upload row reads as not immediate until changed. The ALTER runs in a try block; any exception is
 * logged with its class and message, and migrate returns normally.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class UploadImmediateMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addForImmediateUpload(dbHelper)
    }

    private fun addForImmediateUpload(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw(
                "ALTER TABLE `tbl_upload` " +
                        "ADD COLUMN for_immediate_upload BOOLEAN DEFAULT FALSE;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_21",
                e,
                "addNewServiceColumns::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
