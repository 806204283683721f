/*
 * Migration step that adds a request_type column to the Upload table through the deprecated upload
 * model's DAO.
 */
package app.migrations;

import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated;

import app.db2.ACDbHelper;
import logging2.Logger;
import logging2.LoggerProvider;

public class AddRequestTypeColumn {

  private Logger log = LoggerProvider.getLogger();

  private void addRequestTypeColumn(ACDbHelper db) {
    try {
      db.getDao(ACUploadModelDeprecated.class).executeRaw(
          "ALTER TABLE `Upload` ADD COLUMN request_type STRING;"
      );
    } catch (Exception e) {
      // Failures are logged under ACDbMigration_3 with the exception type and message and are not
      // rethrown. migrate therefore returns normally and later migration steps still run.
      String msg = "addRequestTypeToUploadTable::FAILED : " + e.getClass().getSimpleName()
          + " - " + e.getMessage();
      log.errorDetailed(
          "ACDbMigration_3", e, msg, null);
    }
  }


  public void migrate(ACDbHelper db) {
    addRequestTypeColumn(db);
  }

}
