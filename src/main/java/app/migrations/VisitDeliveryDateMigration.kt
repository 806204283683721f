/*
 * Adds an integer delivery_date column to tbl_visit, with NULL for existing rows because no
 * default is given. The statement goes through the helper's DAO, and a failure, such as a repeat
 * run finding the column already there, is logged rather than thrown.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class VisitDeliveryDateMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addDeliveryDate(dbHelper)
    }

    private fun addDeliveryDate(dbHelper: ACDbHelper) {
        try {
            val submissionDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            submissionDao.executeRaw(
                "ALTER TABLE `tbl_visit` " +
                        "ADD COLUMN delivery_date INTEGER;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_15",
                e,
                "addDeliveryDateToVisitTable::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
