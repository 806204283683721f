/*
 * Migration step that overwrites the stored API session with an empty one.
 */
package app.migrations;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;

class ClearApiSession {

  /**
   * Persists a new empty session to the database.
   */
  protected void clearSession(ACDbHelper db) throws Exception {
    // Writes only when setup is complete and a last email is stored. In that case ACUser(0, 0, "")
    // is persisted under setting_api_session, and any exception from persist reaches the caller.
    if (db.isSetupComplete() && !db.getLastEmail().isEmpty()) {
      ACUser emptyAPiSession = new ACUser(0, 0, "");
      new SettingRepository<>(db, ACUser.class, "setting_api_session")
          .persist(emptyAPiSession);
    }
  }

  public void migrate(ACDbHelper db) throws Exception {
    clearSession(db);
  }

}
