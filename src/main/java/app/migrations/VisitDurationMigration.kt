/*
 * Adds an integer duration column to tbl_visit and a first_name text column to tbl_client. migrate
 * runs the two in order, each in its own try block, so a failure on one table is logged and the
 * other table is still changed.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class VisitDurationMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addDuration(dbHelper)
        addFirstName(dbHelper)
    }

    private fun addDuration(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_visit` " +
                        "ADD COLUMN duration INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_23",
                e,
                "addDurationFieldIdToTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    /**
     * This changes tbl_client, not tbl_visit. Existing client rows get NULL for first_name, and
     * any error is logged under the same tag as addDuration.
     */
    private fun addFirstName(dbHelper: ACDbHelper) {
        try {
            val clientDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            clientDao.executeRaw(
                "ALTER TABLE `tbl_client` " +
                        "ADD COLUMN first_name STRING;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_23",
                e,
                "addFirstNameField::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
