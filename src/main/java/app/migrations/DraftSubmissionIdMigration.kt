/*
 * Adds a nullable integer draft_submission_id column to tbl_form_2_submission with raw SQL, and
 * existing rows get NULL because no default is given. A failure, such as the column already
 * existing on a second run, is caught and logged, so SQL errors don't propagate out of migrate.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class DraftSubmissionIdMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addDraftSubmissionId(dbHelper)
    }

    private fun addDraftSubmissionId(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_form_2_submission` " +
                        "ADD COLUMN draft_submission_id INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_11",
                e,
                "addDraftSubmissionIdToSubmissionTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
