/*
 * Adds a schema_id text column to three tables: tbl_form_2_submission, tbl_form_2 and
 * tbl_service_task. Each table is changed by its own method in its own try block, so a failed
 * ALTER is logged and the other tables are still changed.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class SchemaIdMigration {

    private val logger = LoggerProvider.getLogger()

    /**
     * The also chain fixes the order as submission, form, then service task. Each step returns
     * Unit, so migrate returns Unit and the values passed along are unused.
     */
    fun migrate(dbHelper: ACDbHelper) = addSchemaIdToSubmission(dbHelper).also { addSchemaIdToForm(dbHelper) }
        .also { addSchemaIdToServiceTask(dbHelper) }

    private fun addSchemaIdToSubmission(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw("ALTER TABLE `tbl_form_2_submission` ADD COLUMN schema_id STRING;")
        } catch (e: Exception) {
            logger.errorDetailed("ACDbMigration_10", e, "addSchemaIdToSubmissionTable::FAILED : ${e.javaClass.simpleName} - ${e.message}", null)
        }
    }

    private fun addSchemaIdToForm(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw("ALTER TABLE `tbl_form_2` ADD COLUMN schema_id STRING;")
        } catch (e: Exception) {
            logger.errorDetailed("ACDbMigration_10", e, "addSchemaIdToForm2Table::FAILED : ${e.javaClass.simpleName} - ${e.message}", null)
        }
    }

    /**
     * If tbl_service_task already has schema_id, this ALTER fails and is only logged.
     */
    private fun addSchemaIdToServiceTask(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw("ALTER TABLE `tbl_service_task` ADD COLUMN schema_id STRING;")
        } catch (e: Exception) {
            logger.errorDetailed("ACDbMigration_10", e, "addSchemaIdToForm2Table::FAILED : ${e.javaClass.simpleName} - ${e.message}", null)
        }
    }

    companion object
}
