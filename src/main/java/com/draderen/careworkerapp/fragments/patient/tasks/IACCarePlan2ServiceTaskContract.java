/*
 * Contract for the care plan service task screen of one visit. The Injector hands the presenter
 * its dependencies and visit data: the visit, the service and the work session, permission and
 * config objects, repositories and editors, a LifecycleOwner and a read-only flag. The presenter,
 * which is also a ClientTasksView, holds the visit's goals, interventions and service forms,
 * reloads and submits them and selects tabs. The View shows titles, status, loading, pickers,
 * dialogs and signatures, while the Router opens forms, service forms and messages and receives
 * selection changes.
 */
package com.draderen.careworkerapp.fragments.patient.tasks;

import androidx.lifecycle.LifecycleOwner;
import com.draderen.careworkerapp.controllers.schedule.visit.IACVisitEditContract;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config;
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions;
import app.forms2.Form2Editor;
import app.forms2.Form2SubmissionRepository;
import app.scheduler.adapter.ServiceFormCollection;
import careplan2.VisitGoalService;
import careplan2.VisitInterventionService;
import device.OfflineAccess;
import connection.ConnectionManager;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;
import com.draderen.careworkerapp.views.client.tasks.ClientTasksView;
import com.draderen.core.data.model.AutocompleteItem;
import java.util.List;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import java.util.ArrayList;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder;
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource;
import callbacks.ChoiceCallback;
import callbacks.PickerCallback;

public interface IACCarePlan2ServiceTaskContract {
    /**
     * Each getter supplies one dependency, and the return types say what it is: for example,
     * getEventBus returns a ConnectionManager and getDataStore2 returns an OfflineAccess.
     */
    public interface Injector {


       ServiceFormCollection getVisitDataSource ();

       OfflineAccess getDataStore2 ();

       ACCarePlan2Config getCarePlanConfig2 ();

       Form2Editor getCarePlanRepository ();

       ACVisit getVisit ();

       IACVisitEditContract.Presenter getVisitEditPresenter ();

       ACSchedulingPermissions getSchedulingPermissions ();

       ACServiceTaskPermissions getServiceTaskPermissions ();

       ACClinicalOverrideRequiredForms getOverrideForms ();

       ACWorkSession getWorkSession ();

       ACService getService ();

       /**
        * Returns the visit goal editor; getSignatureFactory below returns the visit intervention
        * editor.
        */
       VisitGoalService.VisitGoalEditor getFormFactory ();

       VisitInterventionService.VisitInterventionEditor getSignatureFactory ();

       ACVisitSignatureConfig getSignatureConfig ();

       LifecycleOwner getLifecycleOwner ();

       ConnectionManager getEventBus ();

       Form2SubmissionRepository getFormRepository ();

       ACCarePlan2User getCarePlanUser ();

       /**
        * Read-only state comes from the Injector here, while the presenter separately accepts it
        * through setReadOnly.
        */
       boolean isReadOnly ();
    }

    /**
     * Also extends ClientTasksView, so the presenter itself can be passed wherever that type is
     * expected.
     */
    public interface Presenter extends IACBasePresenter, ClientTasksView {

       List<ACCarePlan2VisitIntervention> getVisitInterventions ();

       List<ACCarePlan2VisitGoal> getVisitGoals ();

       List<ACServiceForm> getServiceForms ();

       /**
        * Accepts a list of any ACServiceForm subtype, while getServiceForms returns
        * List<ACServiceForm>.
        */
       void setServiceForms ( List<? extends ACServiceForm> serviceForms);

       /**
        * Has a no-argument form and reload(String) below; only the latter has a Java default
        * bridge in DefaultImpls.
        */
       void reload ();

       void refresh ();

       void submit ();

       boolean isEditable ();

       void setWorkSession (ACWorkSession workSession);

       /**
        * status may be null, and DefaultImpls uses null when the caller leaves it out.
        */
       void reload (String status);

       void setItems ( List<AutocompleteItem> items);

       void selectTab (int position);

       void onStart ();

       void setVisitGoals ( List<ACCarePlan2VisitGoal> visitGoals);

       void setVisitInterventions ( List<ACCarePlan2VisitIntervention> visitInterventions);

       void setInterventions ( List<ACCarePlan2Intervention> interventions);

       void setReadOnly (boolean isReadOnly);

       /**
        * Java bridge for reload's default argument, in which bit 1 of mask marks status as left
        * out. For example, mask 1 calls reload(null), and mask 0 passes the caller's status
        * through.
        */
       final class DefaultImpls {
          public static void reload ( Presenter presenter,  String status,  int mask, Object marker) {
             // A non-null marker marks a super call, which this bridge refuses.
             if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reload");
             } else {
                if ((mask & 1) != 0) {
                   status = null;
                }

                presenter.reload(status);
             }
          }
       }
    }

    /**
     * Opens forms with their submissions, one or several service forms, and messages, and it also
     * receives selection changes.
     */
    public interface Router {

       void openForm (ACForm2 form, ACForm2Submission submission);

       void openServiceForm (ACServiceForm serviceForm);

       void openServiceForms ( List<? extends ACServiceForm> tasks);

       void openMessage (String text);

       /**
        * The selected and deselected entries arrive as separate Integer lists.
        */
       void onSelectionChanged ( ArrayList<Integer> selected,  ArrayList<Integer> deselected);
    }

    public interface View extends IACBaseView {

       void showTitle (String text);

       void showSubtitle (String text);

       <T extends IACCarePlan2ServiceTask> void showServiceTask ( T item,  ACCarePlan2ServiceTaskDataHolder<T> dataHolder);

       /**
        * Takes two flags and a text; setControlsEnabled below likewise pairs an enabled flag with
        * a visibility flag.
        */
       void showStatus (boolean showStatus, boolean visible, String text);

       void showError ( Throwable error);

       void setDataSource ( ACCarePlan2ServiceTaskListViewDataSource dataSource);

       void showEmptyState ();

       void setLoading (boolean active);

       void setControlsEnabled (boolean enabled, boolean visibility);

       /**
        * The callback receives String choices, and multiple is passed along with the config id.
        */
       void showConfirmDialog (String configId,
                               boolean multiple, ChoiceCallback<String> callback);

       /**
        * PickerCallback yields an Integer here and a String from showTextPicker, while
        * showIntPicker takes a lower bound min and a ChoiceCallback<Integer> instead.
        */
       void showNumberPicker (String ids, PickerCallback<Integer> callback);

       void showTextPicker (String input, PickerCallback<String> callback);

       void showIntPicker (String value, int min, ChoiceCallback<Integer> callback);

       void showSignature ( VisitSignature visitSignature);

       void showError3 ( Throwable error);
    }
}
