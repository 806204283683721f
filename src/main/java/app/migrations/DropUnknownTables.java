/*
 * Migration step that lists every table in sqlite_master and drops each one whose mapped class is
 * not in the keep list. migrate fills that list with ACUpload only.
 */
package app.migrations;

import android.database.SQLException;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.j256.ormlite.dao.GenericRawResults;

import java.util.ArrayList;
import java.util.List;

import app.db2.ACDbHelper;
import app.db2.TableClassResolver;
import logging2.Logger;
import logging2.LoggerProvider;

class DropUnknownTables {
  private Logger log = LoggerProvider.getLogger();

  private void dropTablesExcept(ACDbHelper db, List<Class<?>> toKeep) throws Exception {
    GenericRawResults<String[]> tables = db.getDao(ACUpload.class).queryRaw("SELECT name FROM sqlite_master WHERE type = 'table'");
    try {
      for (String[] t : tables) {
        String tableName = t[0];
        // A table is kept only when its resolved class equals an entry in toKeep; every other
        // name, whatever the resolver returns for it, is dropped.
        Class<?> clazz = TableClassResolver.classForTableName(tableName);
        if (toKeep.contains(clazz)) continue;

        try {
          String dropStatement = "DROP TABLE " + tableName + ";";
          db.getDao(ACUpload.class).queryRaw(dropStatement).close();
        } catch (Exception e) {
          // SQL errors are ignored here; RuntimeExceptionDao wraps them in a RuntimeException.
          if (e instanceof SQLException || e.getCause() instanceof java.sql.SQLException) continue;
          log.errorDetailed("ACDbMigration_6", e, "Migration 6 failed : addIdToUploadTable", null);
          // Any other failure is logged and rethrown, which skips the remaining tables; the
          // finally block still closes the result set.
          throw e;
        }
      }
    } finally {
      tables.close();
    }
  }

  public void migrate(ACDbHelper db) throws Exception {
    List<Class<?>> toKeep = new ArrayList<>();
    toKeep.add(ACUpload.class);
    dropTablesExcept(db, toKeep);
  }
}
