/*
 * Adds status and last_saved_at text columns to tbl_service_task, and both are NULL for existing
 * rows.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class ServiceTaskStatusMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addServiceTaskStatus(dbHelper)
    }

    /**
     * Both ALTERs share one try block, so if adding status fails, last_saved_at is skipped too on
     * that run and only the first error is logged.
     */
    private fun addServiceTaskStatus(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN status STRING;"
            )
            // This is reached only after status was added without an exception.
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN last_saved_at STRING;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_19",
                e,
                "addNewServiceColumns::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
