/*
 * Sets draft_requires_update to TRUE on every tbl_form_2_submission row, with no WHERE clause, so
 * running it twice changes nothing more. It expects the column to exist; if it doesn't, the UPDATE
 * throws and the error is only logged.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class DraftRequiresUpdateResetMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        resetDraftRequiresUpdate(dbHelper)
    }

    private fun resetDraftRequiresUpdate(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "UPDATE `tbl_form_2_submission` SET draft_requires_update = TRUE;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_13",
                e,
                "setDraftRequiresUpdateToTrue::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
