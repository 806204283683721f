/*
 * Adds three parent-link columns to tbl_form_2_submission: parent_submission_uuid as text, and
 * parent_field_id and parent_submission_id as integers. migrate calls the three adders in a fixed
 * order, and each runs its own ALTER TABLE in its own try block. If one fails, for example because
 * its column already exists, the error is logged and the next one still runs. No step fills in
 * values, so existing rows hold NULL in all three columns.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class ParentSubmissionMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addParentSubmissionUuid(dbHelper)
        // This runs whether or not the UUID column was added, since the previous step swallows its
        // own failure.
        addParentFieldId(dbHelper)
        addParentSubmissionId(dbHelper)
    }

    private fun addParentSubmissionUuid(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_form_2_submission` " +
                        "ADD COLUMN parent_submission_uuid STRING;"
            )
        } catch (e: Exception) {
            // The exception's class name and message go into the logged text, and the method then
            // returns normally.
            logger.errorDetailed(
                "ACDbMigration_22",
                e,
                "addParentSubmissionUuidToTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    private fun addParentFieldId(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_form_2_submission` " +
                        "ADD COLUMN parent_field_id INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_22",
                e,
                "addParentSubmissionUuidToTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    private fun addParentSubmissionId(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_form_2_submission` " +
                        "ADD COLUMN parent_submission_id INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_22",
                e,
                "addParentSubmissionUuidToTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
