/*
 * Adds a preferred_name text column to tbl_client, NULL for existing rows. The single ALTER is
 * wrapped so any exception is logged with its class name and message instead of reaching the
 * caller, which lets migrate run again after the column exists.
 */
package app.migrations

import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated
import logging2.LoggerProvider

class PreferredNameMigration {

    private val logger = LoggerProvider.getLogger()

    fun migrate(dbHelper: ACDbHelper) {
        addPreferredName(dbHelper)
    }

    private fun addPreferredName(dbHelper: ACDbHelper) {
        try {
            val clientDao = dbHelper.getDao(ACUploadModelDeprecated::class.java)
            clientDao.executeRaw(
                "ALTER TABLE `tbl_client` " +
                        "ADD COLUMN preferred_name STRING;"
            )
        } catch (e: Exception) {
            logger.errorDetailed(
                "ACDbMigration_24",
                e,
                "addFirstNameField::FAILED : ${e.javaClass.simpleName} - ${e.message}",
                null
            )
        }
    }

    companion object
}
