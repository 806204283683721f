/*
 * Removes tbl_report with raw DROP TABLE statements run through the helper's DAO. Both statements
 * sit in one try block: the first exception ends the block and is logged with its class and
 * message, not rethrown, so migrate returns normally for any Exception.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class ReportsDropMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        dropReportsTable(dbHelper)
    }

    private fun dropReportsTable(dbHelper: ACDbHelper) {
        try {
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw("DROP TABLE `tbl_report`;")
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw("DROP TABLE `tbl_report`;")
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_20",
                e,
                "Drop reports tables::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
