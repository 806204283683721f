/*
 * Removes two daily-activity tables with raw DROP TABLE statements, run through the helper's DAO
 * from the one step that migrate calls. Both statements share one try block, so if the first fails
 * the second never runs, and the exception is logged rather than rethrown.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class DailyActivityDropMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        dropDailyActivityTables(dbHelper)
    }

    private fun dropDailyActivityTables(dbHelper: ACDbHelper) {
        try {
            // The DAO is only a handle for executeRaw; the table named in the SQL decides what
            // changes, not the DAO's entity type.
            val formDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            formDao.executeRaw("DROP TABLE `tbl_daily_activity`;")
            dbHelper.getDao(ACUploadModelDeprecated::class.java).executeRaw("DROP TABLE `tbl_visit_daily_activity`;")
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_18",
                e,
                "Drop daily activity tables::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
