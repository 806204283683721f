/*
 * Migration step that sets data_class to NULL in every Upload row, through the deprecated upload
 * model's DAO.
 */
package app.migrations;

import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated;

import app.db2.ACDbHelper;
import logging2.Logger;
import logging2.LoggerProvider;

public class ClearUploadDataClass {

  private static final String TAG = "s";

  private Logger api = LoggerProvider.getLogger();

  private void clearDataClass(ACDbHelper db) {
    try {
      db.getDao(ACUploadModelDeprecated.class)
          .executeRaw("UPDATE `Upload` SET data_class=NULL;");
    } catch (Exception ex) {
      // Errors are logged and swallowed, so the migration chain continues past a failed update.
      api.errorDetailed(TAG, ex, "setUploadDataClassNull::FAILED", null);
    }
  }

  public void migrate(ACDbHelper db) {
    clearDataClass(db);
  }

}
