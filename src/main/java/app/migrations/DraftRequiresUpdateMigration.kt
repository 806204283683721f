/*
 * Adds a boolean draft_requires_update column to tbl_form_2_submission and then marks every row as
 * needing update. migrate runs the two steps in this order, each in its own try block, so a
 * failure in one is logged and the other still runs.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class DraftRequiresUpdateMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addDraftRequiresUpdateColumn(dbHelper)
        // This has to follow the ALTER, because existing rows take the FALSE default when the
        // column is added and this flips them all to TRUE. If the column already exists the ALTER
        // fails and is logged, but this update still applies.
        resetDraftRequiresUpdate(dbHelper)
    }

    private fun addDraftRequiresUpdateColumn(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_form_2_submission` " +
                        "ADD COLUMN draft_requires_update BOOLEAN DEFAULT FALSE;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_12",
                e,
                "addDraftRequiresUpdateToSubmissionTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    private fun resetDraftRequiresUpdate(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "UPDATE `tbl_form_2_submission` SET draft_requires_update = TRUE;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_12",
                e,
                "setDraftRequiresUpdateToTrue::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
