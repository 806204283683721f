/*
 * Adds a status text column to tbl_careplan2_visit_intervention with one ALTER TABLE run through
 * the helper's DAO, and existing rows get NULL for it. Any exception, including one for a column
 * that already exists, is logged and swallowed, so migrate returns normally.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class InterventionStatusMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addInterventionStatus(dbHelper)
    }

    private fun addInterventionStatus(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw(
                "ALTER TABLE `tbl_careplan2_visit_intervention` " +
                        "ADD COLUMN status STRING;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_25",
                e,
                "addInterventionStatusField::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
