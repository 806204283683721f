/*
 * Adds a schema_id text column to tbl_service_task with one raw ALTER. SchemaIdMigration also adds
 * this column, so where it already exists the database rejects the duplicate and the exception is
 * logged rather than thrown.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class ServiceTaskSchemaIdMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addSchemaIdToServiceTask(dbHelper)
    }

    private fun addSchemaIdToServiceTask(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw("ALTER TABLE `tbl_service_task` ADD COLUMN schema_id STRING;")
        } catch (e: Exception) {
            logger.errorDetailed("ACDbMigration_14", e, "addSchemaIdToServiceFormTable::FAILED : ${e.javaClass.simpleName} - ${e.message}", null)
        }
    }

    companion object
}
