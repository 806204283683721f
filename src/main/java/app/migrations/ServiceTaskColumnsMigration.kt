/*
 * Adds four columns to tbl_service_task, comment, visit_id, is_required and overridden_at, with
 * four ALTER statements run in order inside one try block.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class ServiceTaskColumnsMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addServiceTaskColumns(dbHelper)
    }

    /**
     * One catch covers all four statements, so the first failure skips the rest. For example, if
     * comment already exists, visit_id, is_required and overridden_at aren't added on that run,
     * and only one error is logged.
     */
    private fun addServiceTaskColumns(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN comment STRING;"
            )
            // A new DAO lookup is made for each statement; raw SQL runs the same whichever DAO
            // issues it.
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN visit_id INTEGER;"
            )
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN is_required STRING;"
            )
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw(
                "ALTER TABLE `tbl_service_task` " +
                        "ADD COLUMN overridden_at STRING;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_17",
                e,
                "addNewServiceColumns::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
