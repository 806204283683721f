/*
 * Upgrades the database by running, in ascending threshold order, each migration step whose
 * threshold is above the stored version.
 */
package app.migrations;

import app.db2.ACDbHelper;

public class DbMigrator {

  /**
   * Every check is a separate if, so all steps from the first matching one onward run: from = 12
   * runs the thirteen steps guarded by thresholds 13 through 25. There is no threshold 8, so from
   * = 7 and from = 8 both start at ClearApiSession. An exception from any step stops all later
   * ones; steps that catch their own errors let the chain continue.
   */
  public void migrate(ACDbHelper db, int from, int to) throws Exception {
    if (from < 3) {
      new AddRequestTypeColumn().migrate(db);
    }
    if (from < 4) {
      new ClearUploadDataClass().migrate(db);
    }
    if (from < 5) {
      new MigrateUploads().migrate(db);
    }
    if (from < 6) {
      new DropUnknownTables().migrate(db);
    }
    if (from < 7) {
      new ReportDataMigration().migrate(db);
    }
    if (from < 9) {
      new ClearApiSession().migrate(db);
    }
    if (from < 10) {
      new SchemaIdMigration().migrate(db);
    }
    if (from < 11) {
      new DraftSubmissionIdMigration().migrate(db);
    }
    if (from < 12) {
      new DraftRequiresUpdateMigration().migrate(db);
    }
    if (from < 13) {
      new DraftRequiresUpdateResetMigration().migrate(db);
    }
    if (from < 14) {
      new ServiceTaskSchemaIdMigration().migrate(db);
    }
    if (from < 15) {
      new VisitDeliveryDateMigration().migrate(db);
    }
    if (from < 16) {
      new MessagingSessionSmIdMigration().migrate(db);
    }
    if (from < 17) {
      new ServiceTaskColumnsMigration().migrate(db);
    }
    if (from < 18) {
      new DailyActivityDropMigration().migrate(db);
    }
    if (from < 19) {
      new ServiceTaskStatusMigration().migrate(db);
    }
    if (from < 20) {
      new ReportsDropMigration().migrate(db);
    }
    if (from < 21) {
      new UploadImmediateMigration().migrate(db);
    }
    if (from < 22) {
      new ParentSubmissionMigration().migrate(db);
    }
    if (from < 23) {
      new VisitDurationMigration().migrate(db);
    }
    if (from < 24) {
      new PreferredNameMigration().migrate(db);
    }
    if (from < 25) {
      new InterventionStatusMigration().migrate(db);
    }
  }

}
