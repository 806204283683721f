/*
 * Migration step that copies every row of the deprecated upload model into the ACUpload
 * repository, then creates the deprecated model's table. Rows are converted by serializing each
 * old object to JSON and parsing that JSON as ACUpload, so only fields whose JSON names match
 * carry over.
 */
package app.migrations;

import android.database.SQLException;

import com.draderen.careworkerapp.data_legacy.db.deprecated.ACUploadModelDeprecated;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.serializers.ACJsonSerializer;

import java.util.ArrayList;
import java.util.List;

import app.db.ModelRepository;
import app.db.RepositoryProvider;
import app.db2.ACDbHelper;
import logging2.Logger;
import logging2.LoggerProvider;

public class MigrateUploads {

  private Logger log = LoggerProvider.getLogger();

  private void createTables(ACDbHelper db, List<Class<?>> toKeep) throws Exception {
    try {
      // All creates share one try, so an android SQLException from one class skips the classes
      // after it. Other exceptions are logged and rethrown.
      for (Class<?> clazz : toKeep) db.createTable(clazz);
    } catch (SQLException e) {
      // SQL errors are ignored here.
    } catch (Exception e) {
      log.errorDetailed("ACDbMigration_5", e, "Migration 5 failed : addIdToUploadTable", null);
      throw e;
    }
  }

  private void migrateUploads(ACDbHelper db) throws Exception {
    List<ACUploadModelDeprecated> oldUploads = db.getDao(ACUploadModelDeprecated.class).queryForAll();
    // A null or empty result ends the step before any repository is created. A failure in
    // queryForAll itself happens outside the try, so it propagates without being logged.
    if (oldUploads == null || oldUploads.isEmpty()) return;

    ACJsonSerializer oldSerializer = new ACJsonSerializer();
    ACJsonSerializer newSerializer = new ACJsonSerializer();
    ModelRepository<ACUpload, String> uploadRepo = new RepositoryProvider<>(db, ACUpload.class).getOrCreate();

    try {
      for (ACUploadModelDeprecated old : oldUploads) {
        String uploadJson = oldSerializer.toJson(old);
        ACUpload upload = newSerializer.fromJson(uploadJson, ACUpload.class);
        uploadRepo.save(upload);
      }
    } catch (Exception e) {
      log.errorDetailed("ACDbMigration_5", e, "Migration 5 failed : migrateUploads", null);
      throw e;
    }
  }

  public void migrate(ACDbHelper db) throws Exception {
    migrateUploads(db);
    List<Class<?>> toKeep = new ArrayList<>();
    toKeep.add(ACUploadModelDeprecated.class);
    createTables(db, toKeep);
  }

}
