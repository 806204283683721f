/*
 * Lists the collaborators a work session feature needs beyond WorkSessionContext: data access for
 * signatures, visits and notes, the clock-out controller, user and device settings, error dialogs
 * and validators. The clock-in and clock-out proximity validators share one type and are told
 * apart only by their getter. The completion validator is created on each call for a given work
 * session and service ID, rather than fetched.
 */
package app.worksession;

import app.careplan.validation.VisitSignatureDao;
import app.location.VisitNoteManager;
import app.scheduler.adapter.WorkSessionVisitQuery;
import app.dialog2.ErrorDialogs;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionCompleteValidator;
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

public interface WorkSessionDependencies extends WorkSessionContext {

  VisitSignatureDao getVisitSignatureDao();

  WorkSessionClockOutController getClockOutController();

  ACUserConfig getUserConfig();
  WorkSessionVisitQuery getVisitRepository();
  SessionContextLoader getSessionContextLoader();
  VisitNoteManager getVisitNoteManager();
  ErrorDialogs getErrorDialogs();
  /** Related to clock-in */
  IACWorkSessionProximityValidator getClockInProximityValidator();
  /** Related to clock-out */
  IACWorkSessionProximityValidator getClockOutProximityValidator();
  IACWorkSessionCompleteValidator createCompleteValidator(int workSessionId, int serviceId);
  ACDeviceSettings getDeviceSettings();
}
