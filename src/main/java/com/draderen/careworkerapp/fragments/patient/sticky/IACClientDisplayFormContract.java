/*
 * Contract for showing one client form. An Injector supplies the client, the form, a repository, a
 * permission, the work session, a request, the title and the page mode. A presenter loads and
 * submits the form and saves or restores its state in a Bundle. A Router opens another form, and a
 * view shows the form, messages, an empty state, a saved state and loading.
 */
package com.draderen.careworkerapp.fragments.patient.sticky;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import app.form.remote.SubmissionListRequest;
import app.form.local.FormRepository;
import android.os.Bundle;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface IACClientDisplayFormContract {
    public interface Injector {

       int getClientId();

       /**
        * Integer, unlike the int client id, so the form id can be absent as null.
        */
       Integer getFormId();

       String getClientName();

       FormRepository getFormSettings();

       IACPermission getFormHistoryPermission();

       ACWorkSession getWorkSession();

       SubmissionListRequest getFormTemplate();

       String getFormTitle();

       int getPageMode();
    }

    public interface Presenter extends IACBasePresenter {

       void setClient(ACClient client);

       void saveState(Bundle state);

       void restoreState(Bundle state);

       void loadForm();

       void submitForm();

       ACForm2Submission getSubmission();

    }

    public interface Router {
       /**
        * Takes formId as an Integer, matching Injector.getFormId, so it too can be null.
        */
       void openForm(int accessFlags, int clientId, int pageMode, Integer formId, String formName, ACForm2 formType, String formTitle);
    }

    public interface View extends IACBaseView {

       void showMessage(String messageRsId);

       void showEmptyState();

       void showSaved();

       void showForm(ACForm2 form, ACForm2Submission submission);

       void setLoading(boolean isLoading);
    }
}
