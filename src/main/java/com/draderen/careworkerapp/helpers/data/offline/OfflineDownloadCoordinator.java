/*
 * Runs an offline download as one chain of asynchronous steps, where each step's success callback
 * builds the next task and stores it in currentTask. The steps run in this order: schedule,
 * caseload, services, service tasks, draft forms, active forms, all forms, form submissions, form
 * entries, clients, medication settings and client documents, after which notifyComplete stamps
 * the download time. Steps gather client, facility, service and report ids and the visit list into
 * shared fields that later steps read, so the order matters. An error in any step goes to
 * notifyFailed, and cancel sets a flag that every completion handler checks before moving on.
 */
package com.draderen.careworkerapp.helpers.data.offline;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.helpers.data.session.exception.ACSessionCacheNotEnabledException;
import com.draderen.careworkerapp.helpers.data.session.exception.ACSessionNotActiveException;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.core.util.FeatureFlags;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.dbclient.exception.DbTransactException;

import app.form.local.FormRepository;
import app.form.local.SubmissionRepository;
import app.form.remote.FormListRequest;
import app.form.remote.SubmissionListRequest;
import app.forms.FormSchemaField;
import app.forms.VisitAdapter;
import app.paging.OfflineDownloadCallback;
import app.paging.PageNumberLoader;
import app.sync.BaseController;
import app.sync.CaseloadPresenter;
import app.sync.ClientDownloader;
import app.sync.ClientListController;
import app.sync.ControllerCallback;
import app.sync.FormSubmissionSyncPresenter;
import app.sync.MedicationSettingsSyncPresenter;
import app.sync.OfflineModules;
import app.sync.ServiceListController;
import app.sync.SubmissionUploader;
import app.visit3.VisitApiFactory;
import visit.VisitDetailsConfig;
import app.visit3.VisitDetailsLoader;
import app.visit3.VisitListLoader;
import app.employee.api.CaseloadService;
import app.services.ApplicationServices;
import app.http.HttpRequestAdapter;
import clinical.MedicationSettingsApi;
import velraren.MedicationSettingsLocalDataSource;
import device.DebugLogger;
import connection.ConnectionManager;
import connection.ConnectionManagerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the enabled offline modules one after another and reports progress to the callback.
 */
public class OfflineDownloadCoordinator {
    private ConnectionManager connectionManager;
    private OfflineModules offlineModules;
    private Context context;
    private ACUserContext userContext;
    private OfflineDownloadCallback callback;
    /**
     * Task of the step most recently handed back by a fetch method, which cancel acts on; it
     * becomes null whenever the fetch method skipped its step.
     */
    private BaseController currentTask;
    private boolean running;
    /**
     * Every completion handler checks this before starting the next step, so after cancel the
     * chain halts at the next step boundary.
     */
    private boolean cancelled;
    /**
     * Passed to the request objects built here and to clearCache in cancel, so both refer to this
     * coordinator's requests.
     */
    private Object requestTag;
    /**
     * total is fixed at start from the available modules; completed is advanced by most completion
     * handlers and by each document progress event, and both are passed to onProgress.
     */
    private int total;
    private int completed;

    /**
     * Collected ids: patient visits and the caseload feed clientIds, facility visits feed
     * facilityIds, visits and caseload active services feed serviceIds, and visit and service
     * reports feed reportIds.
     */
    private Set<Integer> clientIds = new HashSet<>();
    private Set<Integer> facilityIds = new HashSet<>();
    private Set<Integer> serviceIds = new HashSet<>();
    private Set<Integer> reportIds = new HashSet<>();
    /**
     * Replaced by the schedule result, then read by the services, submissions and form entries
     * steps.
     */
    private List<ACVisit> visits = new ArrayList<>();

    private SubmissionRepository formSubmissionStore;

    /**
     * requestTag is derived from this instance once here, so it stays the same across every run of
     * start.
     */
    OfflineDownloadCoordinator(
            Context context
            , ACUserContext userContext
            , ConnectionManagerImpl connectionManager
            , OfflineModules offlineModules
            , SubmissionRepository formSubmissionStore) {
        this.context = context;
        this.connectionManager = connectionManager;
        this.userContext = userContext;
        this.offlineModules = offlineModules;
        this.requestTag = HttpRequestAdapter.describeObject(this);
        this.formSubmissionStore = formSubmissionStore;
    }

    /**
     * Reached from the draft forms step whether it loaded or was skipped; it moves on to active
     * forms, keyed by the report ids gathered from visits and services.
     */
    private void onDraftsComplete() {
        DebugLogger.logTrace(this, "fetchDraftsComplete");
        if (cancelled) return;
        currentTask = fetchActiveForms(reportIds);
    }

    /**
     * Skipped when no report ids were gathered or the FLOWSHEETS flag is off; the skip calls the
     * completion handler directly, so the chain goes on to clients with no network step.
     */
    private BaseController fetchFormEntries() {
        if (reportIds.isEmpty() || !FeatureFlagsKt.isEnabled(FeatureFlag2.FLOWSHEETS)) {
            onHistoricalSubformEntriesComplete();
            return null;
        } else {
            DebugLogger.logTrace(this, "fetchEntries");
            BaseController task = new SubmissionUploader(
                context
                , visits
                , new SubmissionListRequest(ApplicationServices.getServices(), requestTag)
                , new FormRepository(ApplicationServices.getAppComponent().getApiClient())
                , formSubmissionStore
                , new ControllerCallback() {
                    @Override
                    public void onLoaded(BaseController controller) {
                        onHistoricalSubformEntriesComplete();
                    }

                    @Override
                    public void error(Throwable e) {
                        notifyFailed(e);
                    }
                });

            // Progress for this step is reported under the forms2 module title.
            notifyProgress(R.string.prefs_offline_module_forms2);
            task.stop();
            return task;
        }
    }

    private void onHistoricalSubformEntriesComplete() {
        DebugLogger.logTrace(this, "fetchHistoricalSubformEntriesCompleted");
        if (cancelled) return;
        this.currentTask = fetchClients();
    }

    /**
     * Always builds a task over the current visits with no skip condition, and reports no progress
     * of its own.
     */
    private BaseController fetchHistoricalSubformEntries() {
        BaseController task = new FormSubmissionSyncPresenter(
                context
                , visits
                , new SubmissionListRequest(ApplicationServices.getServices(), requestTag)
                , new FormRepository(ApplicationServices.getAppComponent().getApiClient())
                , formSubmissionStore
                , new ControllerCallback() {
                    @Override
                    public void onLoaded(BaseController controller) {
                        onLastFormSubmissionsFetched();
                    }

                    @Override
                    public void error(Throwable e) {
                        notifyFailed(e);
                    }
                });

        task.stop();
        return task;
    }

    private void onLastFormSubmissionsFetched() {
        DebugLogger.logTrace(this, "fetchLastFormSubmissionsCompleted");
        if (cancelled) return;
        this.currentTask = fetchFormEntries();
    }

    /**
     * Skipped when the client list is empty or the MED2_FORM_FIELD flag is off; the same clients
     * list is carried on to the documents step either way.
     */
    private BaseController fetchMedicationSettings(final List<ACClient> clients) {
        if (clients.isEmpty() || !FeatureFlagsKt.isEnabled(FeatureFlag2.MED2_FORM_FIELD)) {
            onMedicationSettingsFetched(clients);
            return null;
        } else {
            DebugLogger.logTrace(this, "fetchMedicationSettings");
            BaseController task = new MedicationSettingsSyncPresenter(
                    context
                    , clients
                    , new MedicationSettingsApi(ApplicationServices.getServices(), requestTag, false)
                    , new MedicationSettingsLocalDataSource(ApplicationServices.getAppComponent().getApiClient())
                    , new ControllerCallback() {
                        @Override
                        public void onLoaded(BaseController loader) {
                            onMedicationSettingsFetched(clients);
                        }

                        @Override
                        public void error(Throwable error) {
                            notifyFailed(error);
                        }
                    });

            task.stop();
            return task;
        }
    }

    /**
     * completed advances before the cancel check, so a cancelled run still counts this step.
     */
    private void onMedicationSettingsFetched(final List<ACClient> clients) {
        DebugLogger.logTrace(this, "fetchMedicationSettingsComplete");
        completed++;

        if (cancelled) return;
        this.currentTask = fetchClientDocuments(clients);
    }

    /**
     * First step of every run; the visit window comes from the offline config's data window, and
     * onLoaded casts the controller back to VisitListLoader to read its items.
     */
    private BaseController fetchSchedule() {
        DebugLogger.logTrace(this, "fetchSchedule");
        VisitListLoader task = new VisitListLoader(
                context
                , userContext.getUser().getId()
                , userContext.getConfig().getOfflineConfig().getDataWindow()
                , new VisitAdapter(
                ApplicationServices.getServices()
                , requestTag
                , true)
                , new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                onScheduleFetched(((VisitListLoader) controller).getItems());
            }

            @Override
            public void error(Throwable e) {
                notifyFailed(e);
            }
        });
        notifyProgress(R.string.prefs_offline_module_schedule);
        task.stop();
        return task;
    }

    /**
     * Visits are split by client type: for example, visit A (patient, client 7, service 3) and
     * visit B (facility, client 9, service 3) give clientIds {7}, facilityIds {9} and serviceIds
     * {3}, while a visit of any other type adds only service and report ids.
     */
    private void onScheduleFetched(List<ACVisit> visits) {
        DebugLogger.logTrace(this, "fetchScheduleComplete");

        completed++;
        if (cancelled) return;

        this.visits = visits;
        clientIds.addAll(collectPatientClientIds(visits));
        facilityIds.addAll(collectFacilityClientIds(visits));
        serviceIds.addAll(collectVisitServiceIds(visits));
        reportIds.addAll(collectVisitReportIds(visits));

        this.currentTask = fetchCaseload();
    }

    /**
     * As written, this step calls its handler straight away when the forms2 module is available,
     * when the service tasks module is not, or when fieldIds is empty; otherwise it pages through
     * enabled forms labelled active, limited to those ids.
     */
    private BaseController fetchActiveForms(Set<Integer> fieldIds) {
        if (offlineModules.isModuleAvailable(R.string.prefs_offline_module_forms2)
                || !offlineModules.isModuleAvailable(R.string.prefs_offline_module_service_tasks2)
                || fieldIds.isEmpty()) {
            onActiveFormsFetched();
            return null;
        } else {
            FormListRequest request = new FormListRequest(ApplicationServices.getServices(), requestTag, true);
            request
                    .setLabel("active")
                    .setEnabled(true)
                    .setFieldIds(fieldIds);

            PageNumberLoader loader = new PageNumberLoader(
                    context
                    , request
                    , new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onActiveFormsFetched();
                }

                @Override
                public void error(Throwable error) {
                    notifyFailed(error);
                }
            });

            loader.stop();
            return loader;
        }
    }

    private void onActiveFormsFetched() {
        DebugLogger.logTrace(this, "fetchServiceForms2Complete");

        completed++;
        if (cancelled) return;

        this.currentTask = fetchForms2();
    }

    /**
     * Goals and interventions are requested only when the service tasks module is available and
     * the care plan config displays them; signatures follow hasVisitSignatures.
     */
    private VisitDetailsLoader fetchServiceTasks(List<ACVisit> visitsListRequest) {
        DebugLogger.logTrace(this, "fetchServiceTasks");
        VisitDetailsConfig config = new VisitDetailsConfig(
                offlineModules.isModuleAvailable(R.string.prefs_offline_module_service_tasks2) && userContext.getConfig().getCarePlanConfig().getDisplayGoals()
                , offlineModules.isModuleAvailable(R.string.prefs_offline_module_service_tasks2) && userContext.getConfig().getCarePlanConfig().getDisplayInterventions()
                , offlineModules.hasVisitSignatures());

        VisitDetailsLoader task = new VisitDetailsLoader(
                context
                , visitsListRequest, config
                , new VisitApiFactory(context, connectionManager, requestTag)
                , new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                onServiceTasksFetched();
            }

            @Override
            public void error(Throwable e) {
                notifyFailed(e);
            }
        });

        notifyProgress(R.string.prefs_offline_module_service_tasks2);
        task.stop();
        return task;
    }

    private void onServiceTasksFetched() {
        DebugLogger.logTrace(this, "fetchServiceTasksComplete");

        completed++;
        if (cancelled) return;

        this.currentTask = fetchSubmittedForms();
    }

    private BaseController fetchServices() {
        DebugLogger.logTrace(this, "fetchServices");
        ServiceListController task = new ServiceListController(context, serviceIds, new ControllerCallback() {
            @Override
            public void onLoaded(BaseController controller) {
                onServicesFetched(((ServiceListController) controller).getServices());
            }

            @Override
            public void error(Throwable error) {
                notifyFailed(error);
            }
        });
        if(FeatureFlags.getProvider().isEnabled(FeatureFlag2.OFFLINE_CLIENT_AND_SERVICE_DOWNLOAD_FIX)) {
            task.setIncludeInactive(Boolean.FALSE);
        }
        notifyProgress(R.string.prefs_offline_module_services);
        task.stop();
        return task;
    }

    /**
     * Service report ids are merged into reportIds before the service tasks step, so
     * fetchActiveForms later sees report ids from both visits and services.
     */
    private void onServicesFetched(List<ACService> services) {
        completed++;
        if (cancelled) return;

        DebugLogger.logTrace(this, "fetchServicesComplete");
        reportIds.addAll(collectServiceReportIds(services));

        // service tasks are only fetched for visits that are not at a facility
        List<ACVisit> filtered = new ArrayList<>();
        for (ACVisit visit : visits) {
            if (!visit.getClientType().equals("facility")) {
                filtered.add(visit);
            }
        }

        this.currentTask = fetchServiceTasks(filtered);
    }

    private Set<Integer> collectCaseloadIds(List<ACCaseload> caseload) {
        Set<Integer> clientIds = new HashSet<>();
        for (ACCaseload item : caseload) {
            clientIds.add(item.getId());
        }
        return clientIds;
    }

    private Set<Integer> collectPatientClientIds(List<ACVisit> visits) {
        Set<Integer> clientIds = new HashSet<>();
        for (ACVisit visit : visits) {
            if ("patient".equals(visit.getClientType())) {
                clientIds.add(visit.getClientId());
            }
        }

        return clientIds;
    }

    /**
     * If we have any existing draft form submissions, we will need their forms
     */
    private Set<Integer> collectDraftFormIds() {
        Set<Integer> formIds = new HashSet<>();
        try {
            for (ACForm2Submission s : formSubmissionStore.findAllDrafts()) {
                formIds.add(s.getFormId());
            }
        } catch (DbTransactException error) {
            notifyFailed(error);
            return null;
        }
        return formIds;
    }

    private Set<Integer> collectFacilityClientIds(List<ACVisit> visits) {
        Set<Integer> clientIds = new HashSet<>();
        for (ACVisit visit : visits) {
            if ("facility".equals(visit.getClientType())) {
                clientIds.add(visit.getClientId());
            }
        }
        return clientIds;
    }

    private Set<Integer> collectVisitReportIds(List<ACVisit> visits) {
        Set<Integer> reportIds = new HashSet<>();
        for (ACVisit visit : visits) {
            for (FormSchemaField report : visit.getReports()) {
                reportIds.add(report.getId());
            }
        }
        return reportIds;
    }

    private Set<Integer> collectServiceReportIds(List<ACService> services) {
        Set<Integer> reportIds = new HashSet<>();
        for (ACService service : services) {
            for (FormSchemaField report : service.getReports()) {
                reportIds.add(report.getId());
            }
        }
        return reportIds;
    }

    /**
     * Counts the available entries in moduleTitleIds; for example, five titles with three
     * available give a total of 3.
     */
    private int countEnabledModules() {
        int count = 0;
        for (int id : OfflineModules.moduleTitleIds) {
            if (offlineModules.isModuleAvailable(id)) {
                count++;
            }
        }
        return count;
    }

    private Set<Integer> collectActiveServiceIds(List<ACCaseload> caseload) {
        Set<Integer> serviceIds = new HashSet<>();
        for (ACCaseload item : caseload) {
            for (ACServiceSummary service : item.getActiveServices()) {
                serviceIds.add(service.getId());
            }
        }
        return serviceIds;
    }

    private Set<Integer> collectVisitServiceIds(List<ACVisit> visits) {
        Set<Integer> serviceIds = new HashSet<>();
        for (ACVisit visit : visits) {
            serviceIds.add(visit.getServiceId());
        }
        return serviceIds;
    }

    /**
     * The user check comes first, so a missing user reports not-active even when offline mode is
     * also disabled.
     */
    private void ensureSessionValid() throws Exception {
        if (userContext.getUser() == null) {
            throw new ACSessionNotActiveException();
        } else if (!userContext.getSettings().isOfflineEnabled()) {
            throw new ACSessionCacheNotEnabledException();
        }
    }

    /**
     * Records the current time as the last offline download before telling the callback.
     */
    private void notifyComplete() {
        DebugLogger.logTrace(this, "notifyComplete");
        running = false;
        userContext.getSettings().setLastOfflineDownload(new Date());
        callback.onComplete();
    }

    /**
     * Clears the last download time, so a failed run leaves no completion stamp.
     */
    private void notifyFailed(Throwable error) {
        DebugLogger.logError(this, "notifyFailed", error);
        running = false;
        userContext.getSettings().setLastOfflineDownload(null);
        callback.onError(error);
    }

    /**
     * For example, the schedule step reports 0 / total, and the caseload step reports 1 / total
     * because onScheduleFetched has already advanced completed.
     */
    private void notifyProgress(int progressTitleId) {
        DebugLogger.logTrace(this, "notifyProgress : " + OfflineModules.getModuleTitle(context, progressTitleId) + " : " + completed + " / " + total);
        callback.onProgress(progressTitleId, completed, total);
    }

    /**
     * Must be called before start, because start and every notify method call the callback without
     * a null check.
     */
    public void setCallback(OfflineDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls cancel first to clear the tagged request cache and act on any earlier task, then
     * resets every shared field so ids from a previous run never carry over.
     */
    public void start() {
        DebugLogger.logTrace(this, "start");

        cancel();

        this.running = true;
        this.cancelled = false;
        this.clientIds = new HashSet<>();
        this.facilityIds = new HashSet<>();
        this.serviceIds = new HashSet<>();
        this.reportIds = new HashSet<>();
        this.visits = new ArrayList<>();
        // total is computed before the session check, so it is set even when the run fails at
        // once.
        this.total = countEnabledModules();
        this.completed = 0;

        try {
            ensureSessionValid();
        } catch (Exception error) {
            // A session failure reaches onError without onStart ever being called.
            notifyFailed(error);
            return;
        }

        callback.onStart();

        this.currentTask = fetchSchedule();
    }

    /**
     * Clears the request cache for requestTag and sets the cancelled flag; handlers already in
     * flight stop at their next cancel check.
     */
    public void cancel() {
        HttpRequestAdapter.clearCache(context, requestTag);
        this.running = false;
        this.cancelled = true;
        if (this.currentTask != null) {
            this.currentTask.start();
        }
    }

    /**
     * When the caseload module is unavailable, an empty list is passed on, so completed still
     * advances and the services step still runs with the service ids from visits.
     */
    private BaseController fetchCaseload() {
        DebugLogger.logTrace(this, "fetchCaseload");
        if (!offlineModules.isModuleAvailable(R.string.prefs_offline_module_caseload)) {
            DebugLogger.logTrace(this, "fetchCaseload not enabled");
            onCaseloadFetched(new ArrayList<>());
            return null;
        } else {
            CaseloadPresenter task = new CaseloadPresenter(
                    context
                    , userContext.getUser().getId()
                    , new CaseloadService(ApplicationServices.getServices()
                    , requestTag
                    , true)
                    , new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onCaseloadFetched(((CaseloadPresenter) controller).getCaseloads());
                }

                @Override
                public void error(Throwable e) {
                    notifyFailed(e);
                }
            });

            notifyProgress(R.string.prefs_offline_module_caseload);
            task.stop();
            return task;
        }
    }

    /**
     * Adds caseload client ids and active service ids to the sets from the schedule, so the
     * services and clients steps cover both sources.
     */
    private void onCaseloadFetched(List<ACCaseload> caseload) {
        completed++;
        if (cancelled) return;

        DebugLogger.logTrace(this, "fetchCaseloadComplete");
        this.clientIds.addAll(collectCaseloadIds(caseload));
        this.serviceIds.addAll(collectActiveServiceIds(caseload));

        this.currentTask = fetchServices();
    }

    /**
     * The downloader reports one progress event per document module; each event is reported before
     * completed is advanced, so the count shown excludes that item.
     */
    private BaseController fetchClientDocuments(List<ACClient> clients) {
        DebugLogger.logTrace(this, "fetchClientDocuments");
        OfflineDocumentDownloader task = new OfflineDocumentDownloader(context, offlineModules, clients, new OfflineDocumentDownloader.Listener() {
            @Override
            public void onComplete() {
                DebugLogger.logTrace(this, "fetchClientDocumentsComplete");
                onClientDocumentsFetched();
            }

            @Override
            public void error(Throwable error) {
                DebugLogger.logError(this, "fetchClientDocumentsFailed", error);
                notifyFailed(error);
            }

            @Override
            public void onProgress(int progressTitleId) {
                notifyProgress(progressTitleId);
                completed++;
            }
        });

        task.stop();
        return task;
    }

    /**
     * Last step: unless the run was cancelled, it finishes the run through notifyComplete.
     */
    private void onClientDocumentsFetched() {
        DebugLogger.logTrace(this, "fetchClientDocumentsComplete");

        completed++;

        if (cancelled) return;
        notifyComplete();
    }

    /**
     * The OFFLINE_CLIENT_AND_SERVICE_DOWNLOAD_FIX flag chooses between ClientDownloader and
     * ClientListController, and both are limited to the gathered clientIds and facilityIds.
     */
    private BaseController fetchClients() {
        DebugLogger.logTrace(this, "fetchClients");
        if(FeatureFlags.getProvider().isEnabled(FeatureFlag2.OFFLINE_CLIENT_AND_SERVICE_DOWNLOAD_FIX)) {
            ClientDownloader task = new ClientDownloader(context, new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onClientsFetched(((ClientDownloader) controller).snapshotClients());
                }

                @Override
                public void error(Throwable error) {
                    notifyFailed(error);
                }
            });
            notifyProgress(R.string.prefs_offline_module_clients);
            task.updateFilters(clientIds, facilityIds);
            return task;
        } else {
            ClientListController task = new ClientListController(context, clientIds, facilityIds, new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onClientsFetched(((ClientListController) controller).getClients());
                }

                @Override
                public void error(Throwable error) {
                    notifyFailed(error);
                }
            });
            notifyProgress(R.string.prefs_offline_module_clients);
            task.stop();
            return task;
        }
    }

    /**
     * Unlike most handlers, this one does not advance completed.
     */
    private void onClientsFetched(final List<ACClient> clients) {
        DebugLogger.logTrace(this, "fetchClientsComplete");
        if (cancelled) return;
        this.currentTask = fetchMedicationSettings(clients);
    }

    /**
     * There are three outcomes: null means the draft lookup failed and was already reported, so
     * the chain ends here; an empty set skips straight to active forms; otherwise forms for the
     * draft ids are fetched.
     */
    private BaseController fetchSubmittedForms() {
        Set<Integer> draftFieldIds = collectDraftFormIds();
        if (draftFieldIds == null) {
            return null;
        } else if (draftFieldIds.isEmpty()) {
            onDraftsComplete();
            return null;
        } else {
            FormListRequest request = new FormListRequest(ApplicationServices.getServices(), requestTag, true);
            // Older form versions are included, so drafts made against a version that is no longer
            // the latest still have their form.
            request
                    .setShowLatestActiveVersionOnly(false)
                    .setLabel("active")
                    .setEnabled(true)
                    .setFieldIds(draftFieldIds);

            PageNumberLoader loader = new PageNumberLoader(
                    context
                    , request
                    , new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onDraftsComplete();
                }

                @Override
                public void error(Throwable error) {
                    notifyFailed(error);
                }
            });

            loader.stop();
            return loader;
        }
    }

    /**
     * Unlike the active and draft form steps, this request has no id filter, so it pages through
     * every enabled form labelled active.
     */
    private BaseController fetchForms2() {
        if (!offlineModules.isModuleAvailable(R.string.prefs_offline_module_forms2)) {
            onAllForms2Fetched();
            return null;
        } else {
            FormListRequest request = new FormListRequest(ApplicationServices.getServices(), requestTag, true);
            request.setEnabled(true);
            request.setLabel("active");

            PageNumberLoader loader = new PageNumberLoader(
                    context
                    , request
                    , new ControllerCallback() {
                @Override
                public void onLoaded(BaseController controller) {
                    onAllForms2Fetched();
                }

                @Override
                public void error(Throwable error) {
                    notifyFailed(error);
                }
            });

            notifyProgress(R.string.prefs_offline_module_forms2);
            loader.stop();
            return loader;
        }
    }

    /**
     * Moves on to form submissions for the current visits, which then lead to the form entries
     * step.
     */
    private void onAllForms2Fetched() {
        DebugLogger.logTrace(this, "fetchAllForms2Complete");

        completed++;
        if (cancelled) return;

        this.currentTask = fetchHistoricalSubformEntries();
    }
}
