/*
 * Declares the session-level injector that AppComponent.createSessionComponent returns. It exposes
 * the current user, its config and context, a WorkSessionManager, SessionLogout and an int
 * version. It fills members of the listed activities, fragments, services and one worker. Its
 * three plus methods open child injectors, and the module type passed in decides which one.
 */
package app.di12;

import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumFormModule;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity;
import com.draderen.careworkerapp.controllers.form.ACForm2ListActivity;
import com.draderen.careworkerapp.controllers.patient.notes.ACProgressNoteCaptureActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule;
import com.draderen.careworkerapp.controllers.settings.ACBiometricSettingsActivity;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.fragments.base.ACMapFragment;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.fragments.patient.careplan2.CarePlanItemFormActivity;
import com.draderen.careworkerapp.fragments.patient.careplan2library.CarePlanLibraryFragment;
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemFragment;
import com.draderen.careworkerapp.fragments.patient.forms.FormDraftsFragment;
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailActivity;
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.ClientMedicationFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationFormActivity;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity;
import com.draderen.careworkerapp.fragments.patient.submission_preview.ClientSubmissionPreviewFragment;
import com.draderen.careworkerapp.fragments.patient.tasks.ACClientCarePlan2ServiceTaskFragment;
import com.draderen.careworkerapp.fragments.patient.tasks.VisitSignatureActivity;
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity;
import com.draderen.careworkerapp.fragments.settings.ACBasePreferenceFragment;
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService;
import com.draderen.careworkerapp.helpers.data.session.workers.FormDraftUploadWorker;
import com.draderen.careworkerapp.services.ACForm2SubmissionDbSaveIntentService;

import app.accounting.injection.VisitPremiumCreateActivityInjector;
import app.accounting.injection.VisitPremiumListActivityInjector;
import reasoncode.ReasonCodeListComponent;
import app.session5.SessionLogout;
import app.worksession.WorkSessionManager;

public interface ViewInjector {

    ACUserConfig getUserConfig();

    ACUser getUser();

    ACUserContext userContext();

    /**
     * Despite the name, this returns the WorkSessionManager, not a settings object.
     */
    WorkSessionManager getFormSettings();

    SessionLogout getSessionLogout();

    int getVersion();

    /**
     * The inject overloads are chosen at compile time by the argument's declared type. A subclass
     * instance held in a base-class variable therefore reaches the base-class overload, not its
     * own.
     */
    void inject(ACSessionActivity activity);

    void inject(ACBiometricSettingsActivity activity);

    void inject(ACBasePreferenceFragment fragment);

    void inject(ACClientActivity activity);

    void inject(PdfLoaderActivity activity);



    void inject(ACForm2ListActivity activity);



    void inject(ACCaseLoadListActivity activity);

    /**
     * Services and workers are injected through this session interface as well, so the caller
     * needs a ViewInjector instance before it can inject them.
     */
    void inject(ACForm2SubmissionDbSaveIntentService formService);

    /**
     * Each plus takes a module and returns a child component. The module's type alone selects
     * which of the three overloads runs and which child type comes back: ReasonCodeListComponent,
     * VisitPremiumListActivityInjector or VisitPremiumCreateActivityInjector.
     */
    ReasonCodeListComponent plus(ACReasonCodeListModule module);

    void inject(CarePlanItemFormActivity activity);

    void inject(CarePlanLibraryFragment fragment);
    void inject(CarePlanLibraryItemFragment fragment);

    /**
     * This worker is injected through ViewInjector rather than through WorkerInjector, which
     * handles the other five worker types.
     */
    void inject(FormDraftUploadWorker worker);

    void inject(ACOfflineDownloadService service);

    void inject(ACSessionFragment fragment);

    VisitPremiumListActivityInjector plus(ACVisitPremiumListModule module);



    VisitPremiumCreateActivityInjector plus(ACVisitPremiumFormModule module);

    void inject(ClientSubmissionPreviewFragment fragment);

    void inject(ACClientCarePlan2ServiceTaskFragment fragment);

    /**
     * These two have distinct names instead of being inject overloads, so callers reach them by
     * name rather than by the argument's type.
     */
    void injectFormSubmissionDetailActivity(FormSubmissionDetailActivity activity);

    void injectFormSubmissionDetailFragment(FormSubmissionDetailFragment fragment);

    void inject(FormDraftsFragment formDraftsFragment);

    void inject(ClientMedicationFragment clientMedicationFragment);

    void inject(MedicationDetailContainerFragment fragment);

    void inject(MedicationUserAgreementActivity activity);

    void inject(MedicationDetailFragment fragment);

    void inject(VisitSignatureActivity visitSignatureActivity);

    void inject(ACMapFragment fragment);

    void inject(ACProgressNoteCaptureActivity activity);

    void inject(MedicationFormActivity activity);
}
