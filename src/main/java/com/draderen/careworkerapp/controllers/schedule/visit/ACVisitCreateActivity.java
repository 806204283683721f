/*
 * Runs a screen for creating a scheduled visit. The activity is the delegate of an
 * ACVisitBuilderLayout, answering its requests for pickers, permissions and field changes, and is
 * also the view, router and injector of an ACVisitEditPresenter that submits the visit. Caseloads,
 * services and service codes are fetched on demand and cached in fields. They are offered through
 * ACSessionListActivity started for a result, and the chosen id is matched back against the cached
 * list in onActivityResult. Choosing a client clears the cached services and codes, and choosing a
 * service clears the cached codes, so each dependent list is fetched again for its new parent.
 * Saving reads the visit from the layout, stamps the current user id and hands it to the
 * presenter.
 */
package com.draderen.careworkerapp.controllers.schedule.visit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACSelectListAutocompleteActivity;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.base.ACSessionListActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACVisitReasonCodeActivity;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceRequiredFirstVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.fragments.widget.ACDatePickerFragment;
import com.draderen.careworkerapp.fragments.widget.ACTimePickerFragment;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.schedule.visit.ACVisitBuilderDelegate;
import com.draderen.careworkerapp.views.schedule.visit.ACVisitBuilderLayout;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.IdentifiedItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.SerializedSizeCounter;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.draderen.core_ui.dialog.ErrorDialogFragment;

import app.forms.SchedulerCodeAdapter;
import app.forms.ServiceAdapter;
import app.employee.api.CaseloadService;
import app.scheduler.adapter.VisitDataAdapter;
import app.scheduler.adapter.VisitQuery;
import app.services.ApplicationServices;
import app.http.HttpRequestAdapter;
import app.dialog.Dialogs;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import broadcast.BroadcastSender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import callback.ListCallback;
import callback.ResultCallback;

public class ACVisitCreateActivity extends ACSessionActivity implements ACVisitBuilderDelegate, IACVisitEditContract.View, IACVisitEditContract.Router, IACVisitEditContract.Injector {

    /**
     * Request codes for the screens started for a result; onActivityResult dispatches on them, but
     * only when the result is RESULT_OK.
     */
    final static private int CLIENT_SELECT = 4001;
    final static private int SERVICE_SELECT = 4002;
    final static private int SERVICE_CODE_SELECT = 4003;
    final static private int REASON_CODE_SELECT = 4004;

    /**
     * Form view found in initViews; it calls back into this activity through the delegate
     * interface for every picker and field change.
     */
    protected ACVisitBuilderLayout visitBuilderLayout;

    private ACClient facility;
    protected ACSchedulingPermissions schedulingPermissions;
    /**
     * Cached lists; null means not loaded yet, which makes the next request fetch from the server
     * instead of reusing the cache.
     */
    private List<ACCaseload> caseloads;
    private List<ACService> services;
    private List<ACServiceCode> serviceCodes;

    private IACVisitEditContract.Presenter presenter;
    private ACTimePickerFragment timePicker;
    private ACDatePickerFragment datePicker;
    /**
     * Seeded into the layout by applyInitialValues; set in initPresenter from the saved timestamp
     * or the current time.
     */
    private Date startDate;

    /**
     * Analytics event name, logged with no parameters each time applyInitialValues runs.
     */
    String addVisitEventName = PageViewEvent.FormEvent.ADD_VISIT.getEvent();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visit_create;
    }

    @Override
    public void showDatePicker(final ACVisitBuilderLayout layout, Date date, final ACVisitBuilderLayout.DateField field) {
        // The picker starts at the given date, or now when the date is null, with seconds and
        // milliseconds cleared.
        final Calendar cal = Calendar.getInstance();

        if (date != null) {
            cal.setTime(date);
        } else {
            cal.setTime(new Date());
        }
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        datePicker.setCalendar(cal);
        // A delivery date cannot be after the visit's current start date. Other fields clear the
        // minimum and maximum dates.
        if (field == ACVisitBuilderLayout.DateField.DELIVERY_DATE) {
            // For the delivery date only the maximum is set, so any minimum left from an earlier
            // call stays on the reused picker.
            datePicker.setMaxDate(visitBuilderLayout.getStartDate());
        } else {
            datePicker.setMinDate(null);
            datePicker.setMaxDate(null);
        }

        // The listener writes into the same Calendar seeded above, so only the day changes and the
        // time of day is kept; for example a seed of 3 May 14:30:45 and a pick of 10 May gives 10
        // May 14:30:00.
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                layout.setDate(cal.getTime(), field);
            }
        });
        datePicker.show(getSupportFragmentManager(), "date_picker");
    }

    @Override
    protected void applyInitialValues() throws Exception {
        // Base values are applied first, then the start date and facility read in initPresenter
        // are pushed into the form.
        super.applyInitialValues();
        visitBuilderLayout.setStartDate(startDate);
        visitBuilderLayout.setFacility(facility);

        analytics.logEvent(addVisitEventName,null);
    }

    @Override
    protected void restoreListState(Bundle savedInstanceState) throws Exception {
        super.restoreListState(savedInstanceState);

        // Each list is looked up by its element class alone, with no key, and mirrors the three
        // putList calls in saveState.
        caseloads = SerializableBundleSerializer.getList(savedInstanceState, ACCaseload.class);
        services = SerializableBundleSerializer.getList(savedInstanceState, ACService.class);
        serviceCodes = SerializableBundleSerializer.getList(savedInstanceState, ACServiceCode.class);
    }

    @Override
    protected void saveState(Bundle data) {
        super.saveState(data);

        SerializableBundleSerializer.putList(caseloads, data);
        SerializableBundleSerializer.putList(services, data);
        SerializableBundleSerializer.putList(serviceCodes, data);
    }

    @Override
    protected void refreshFirstVisitCheck() {
        // After the base refresh, the first-visit request cache is cleared so the next check does
        // not reuse an old answer.
        super.refreshFirstVisitCheck();
        logFirstVisitCheck();
    }

    private void logFirstVisitCheck(){
        // Clears the request cache under the same key that checkFirstVisitRequired gives its
        // ServiceAdapter.
        HttpRequestAdapter.clearCache(this, "service_first_visit");
    }

    /**
     * Asks the server whether the service needs a first visit before this start date, and does
     * nothing if either value is null. A warning is shown only when the response says one is
     * required; onFieldChanged has already dismissed any earlier warning.
     */
    private void checkFirstVisitRequired(IdentifiedItem service, Date startDate) {
        if (service != null && startDate != null) {
            new ServiceAdapter(ApplicationServices.getServices(), "service_first_visit")
                .checkFirstVisitRequired(
                    service.getId(),
                    startDate,
                    getDefaultServiceId(),
                    new ResultCallback<ACServiceRequiredFirstVisit>() {

                        @Override
                        public void error(Throwable throwable) {
                            showError(throwable);
                        }

                        @Override
                        public void onResult(ValueHolder<ACServiceRequiredFirstVisit> result) {
                            ACServiceRequiredFirstVisit response = result.getValue();
                            if (response.isRequired()) {
                                visitBuilderLayout.showFirstVisitWarning(response.getRequiredDate());
                            }
                        }
                    }
                );
        }
    }

    /**
     * Reuses the cached service list when present, optionally opening the picker. Otherwise it
     * fetches the services for the client and current user, caches them, and opens the picker
     * afterwards if asked.
     */
    private void loadServices(final int clientId, final boolean showPickerAfterLoad, final IdentifiedItem selectedService, boolean showLoading) {
        if (services != null) {
            if (showPickerAfterLoad) {
                showServicePicker(services, selectedService);
            }
            return;
        }
        showLoading(showLoading ? true : null);

        new ServiceAdapter(ApplicationServices.getServices(), getSession()).getByClient(clientId, sessionPresenter.getUserId(), new ListCallback<ACService>() {
            @Override
            public void error(Throwable throwable) {
                showLoading(false);
                showError(throwable);
            }

            @Override
            public void onSuccess(PagedList<ACService> page) {
                showLoading(false);

                services = page.getItems();
                // A client with exactly one service gets it selected automatically, which also
                // clears the cached service codes.
                if (services.size() == 1) {
                    selectService((ACService) services.get(0));
                }
                if (showPickerAfterLoad) {
                    showServicePicker(services, selectedService);
                }
            }
        });
    }

    @Override
    public void onClientAndServiceChosen(ACVisitBuilderLayout layout, ACCaseload selectedClient, IdentifiedItem selectedService) {
        // A client must be chosen before services can be listed; otherwise only an error message
        // is shown.
        if (selectedClient == null) {
            showErrorMessage(R.string.error_visit_create_select_client);
        } else {
            loadServices(selectedClient.getId(), true, selectedService,true);
        }
    }

    @Override
    public void populateClientItems(ACVisitBuilderLayout layout, ACCaseload previousSelection, List<? extends AutocompleteItem> selectedClients) {
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) throws Exception {
        super.initPresenter(savedInstanceState);

        // Defaults the result to cancelled, so leaving without saving reports RESULT_CANCELED;
        // showVisit replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        facility = (ACClient) SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "facility");
        schedulingPermissions = sessionPresenter.getPermissions().schedulePermission();

        // -1 marks a missing timestamp. Any value of zero or less, including a missing bundle,
        // falls back to the current time.
        long startDateTimestamp = -1;

        if (savedInstanceState != null) {
            startDateTimestamp = savedInstanceState.getLong("start_date_timestamp",-1);
        }

        if (startDateTimestamp <= 0) {
            startDate = new Date();
        } else {
            startDate = new Date(startDateTimestamp);
        }

        // The same activity is passed as view, router and injector of the presenter.
        presenter = new ACVisitEditPresenter(this,this,this);
    }

    @Override
    public boolean hasDeliveryDateFeature(ACVisitBuilderLayout layout) {
        // The delivery-date field depends on the named feature in the session's permissions.
        return sessionPresenter.getPermissions().hasFeature("DeliveryDateFeature");
    }

    @Override
    protected void initViews(int contentViewResId) throws Exception {
        super.initViews(contentViewResId);

        visitBuilderLayout = findViewById(R.id.visit_create_layout);
        visitBuilderLayout.setDelegate(this);

        // Both picker fragments are created once and reused. Each show call replaces their
        // calendar and listener.
        timePicker = new ACTimePickerFragment();
        datePicker = new ACDatePickerFragment();
    }

    @Override
    public boolean canCreateVisit(ACVisitBuilderLayout layout) {
        // Visit creation is offered only when the session's scheduling permissions allow create.
        return this.schedulingPermissions.create();
    }

    @Override
    public boolean shouldSkipField(ACVisitBuilderLayout layout, ACVisitBuilderLayout.BuilderField field) {
        return false;
    }

    protected void selectService(ACService service) {
        visitBuilderLayout.setService(service);
        // Service codes belong to one service, so the cache is dropped and the next code request
        // fetches them again.
        serviceCodes = null;
    }

    protected void selectClient(ACCaseload client) {
        visitBuilderLayout.setClient(client);
        // Services and codes both depend on the client, so both caches are dropped. Services are
        // then preloaded without a picker or spinner, so a client with a single service has it
        // filled in automatically.
        services = null;
        serviceCodes = null;

        loadServices(client.getId(),false,null,false);
    }

    protected void selectServiceCode(ACServiceCode serviceCode) {
        visitBuilderLayout.setServiceCode(serviceCode);
    }

    /**
     * Passed to the first-visit check; null here, and subclasses may return a default.
     */
    protected Integer getDefaultServiceId() {
        return null;
    }

    /**
     * Launches the list screen with checkboxes and the given preselected ids. The serialized size
     * of the items is measured and an error is logged when it exceeds 20480 bytes, but the full
     * list is still written through putListUnlimited; for example a 25000-byte list is logged and
     * then sent.
     */
    protected void startSessionList(List<AutocompleteItem> items, String title, boolean multiSelect, ArrayList<Integer> selectedIds, int requestCode) {
        Intent listIntent = new Intent(this, ACSessionListActivity.class);
        Bundle listBundle = new Bundle();
        // The cast needs the list to be Serializable at runtime; every caller here passes an
        // ArrayList.
        long dataSize = SerializedSizeCounter.measureSerializedSize((Serializable) items);
        int maxSize = 20480;
        // Report lists too large to be passed safely in a bundle; they are still sent
        if (dataSize > maxSize) {
            StringBuilder message = new StringBuilder();
            message.append("showDataPicker -> putList: data size (");
            message.append(dataSize);
            message.append("b) exceeds maximum of ");
            message.append(maxSize);
            message.append("b. ");
            message.append("FF mob-8930-disable-data-size-limit-bundle-serializer is ");
            logger.error("ACVisitCreateActivity", new ACSerializableSizeException(message.append("ON, so the bundle will continue with unsafe size.").toString()));
        }
        SerializableBundleSerializer.putListUnlimited(items, listBundle);
        listBundle.putBoolean(ACSessionListActivity.SHOW_CHECK_BOX_EXTRA, true);
        listBundle.putBoolean(ACSessionListActivity.MULTI_SELECT_EXTRA, multiSelect);
        listBundle.putString(ACSessionListActivity.TITLE_EXTRA, title);
        listBundle.putIntegerArrayList(ACSessionListActivity.SELECTED_ID_LIST_EXTRA, selectedIds);
        listIntent.putExtras(listBundle);

        startActivityForResult(listIntent, requestCode);
    }

    protected void startFormsAutocomplete(String title, List<? extends AutocompleteItem> selectedItems, int requestCode) {
        String url = "/m/api/v1/tasks/forms20/forms?exclude_type=oasis&show_latest_active_version_only=true&name=";
        // The five trailing booleans are passed by position, so their meaning is set by
        // createIntent.
        Intent formIntent = ACSelectListAutocompleteActivity.Companion.createIntent(
                this,
                title,
                url,
                selectedItems,
                true,
                true,
                false,
                true,
                true
        );

        startActivityForResult(formIntent, requestCode);
    }

    /**
     * Maps the returned id back to the cached caseload; the result is ignored when nothing was
     * picked or the cache is gone.
     */
    private void onClientSelected(final AutocompleteItem selectedClient) {
        if (selectedClient == null || caseloads == null) {
            return;
        }
        for (ACCaseload client : caseloads) {
            if (client.getId().equals(selectedClient.getId())) {
                selectClient(client);
                return;
            }
        }
    }

    private void onServiceCodeSelected(final AutocompleteItem selectedServiceCode) {
        if (selectedServiceCode == null || serviceCodes == null) {
            return;
        }

        // This loop has no early return, so every cached code with a matching id is applied in
        // turn.
        for (ACServiceCode serviceCode : serviceCodes) {
            if (serviceCode.getId().equals(selectedServiceCode.getId())) {
                selectServiceCode(serviceCode);
            }
        }
    }

    private void onServiceSelected(final AutocompleteItem selectedService) {
        if (selectedService == null || services == null) {
            return;
        }
        for (ACService service : services) {
            if (service.getId().equals(selectedService.getId())) {
                selectService(service);
                return;
            }
        }
    }

    private void showClientPicker(List<ACCaseload> caseloads, ACCaseload defaultClient) {
        // Caching the list here lets onClientSelected match the returned id without another fetch.
        this.caseloads = caseloads;
        List<AutocompleteItem> clients = new ArrayList<>();
        for (ACCaseload caseload : caseloads) {
            AutocompleteItem item = new AutocompleteItem(caseload.getId(), caseload.getFullName(), null);
            clients.add(item);
        }

        ArrayList<Integer> defaultValueIds = new ArrayList<>();
        if (defaultClient != null) {
            defaultValueIds.add(defaultClient.getId());
        }
        startSessionList(clients, getString(R.string.action_select_client), false, defaultValueIds,CLIENT_SELECT);
    }

    private void showServiceChangeNeededAlert() {
        Dialogs.showPlainMessage(this, getString(R.string.service_change_needed), getString(R.string.service_change_needed_description));
    }

    private void showServiceCodePicker(List<ACServiceCode> serviceCodes, ACServiceCode defaultServiceCode) {
        // Caching the codes lets onServiceCodeSelected resolve the pick and lets later requests
        // skip the server.
        this.serviceCodes = serviceCodes;

        List<AutocompleteItem> codeList = new ArrayList<>();

        for (ACServiceCode c : serviceCodes) {
            AutocompleteItem item = new AutocompleteItem(c.getId(), c.getName(), c.getDescription());
            codeList.add(item);
        }

        ArrayList<Integer> defaultValueIds = new ArrayList<>();
        if (defaultServiceCode != null) {
            defaultValueIds.add(defaultServiceCode.getId());
        }

        startSessionList(codeList, getString(R.string.action_select_service_code), false, defaultValueIds,SERVICE_CODE_SELECT);
    }

    private void showServicePicker(List<ACService> items, IdentifiedItem defaultService) {

        List<AutocompleteItem> serviceList = new ArrayList<>();

        // An empty service list shows an alert instead of an empty picker.
        if (items.isEmpty()) {
            this.showServiceChangeNeededAlert();
            return;
        }
        for (ACService service : items) {
            AutocompleteItem item = new AutocompleteItem(service.getId(), service.getName(), null);
            serviceList.add(item);
        }
        ArrayList<Integer> defaultValueIds = new ArrayList<>();
        if (defaultService != null) {
            defaultValueIds.add(defaultService.getId());
        }
        startSessionList(serviceList, getString(R.string.action_select_service), false, defaultValueIds,SERVICE_SELECT);
    }

    protected void showVisitCreatedMessage() {
        showErrorMessage(R.string.visit_create_complete);
    }

    @Override
    public void openVisit(ACVisit visit) {
        // 4004 equals REASON_CODE_SELECT, so the reason-code screen's result goes to that branch
        // in onActivityResult.
        startActivityForResult(ACVisitReasonCodeActivity.createIntent(this, visit, null), 4004);
    }

    @Override
    public void showVisitConflict(
        String title,
        String messageText,
        String negativeButtonText,
        String positiveButtonText,
        final ACHttpVisitConflictException exception
    ) {
        // The positive button applies the override carried by the conflict exception and then
        // closes the dialog. The last argument passes null for the other callback.
        ErrorDialogFragment errorFragment = ErrorDialogFragment.Companion.newInstance(
            title,
            messageText,
            negativeButtonText,
            positiveButtonText,
            (dialog, which) -> {
                exception.applyOverride();
                dialog.dismiss();
            },
            null
        );
        errorFragment.show(getSupportFragmentManager(), "ErrorDialogFragment");
    }

    @Override
    public void showVisit(ACVisit visit) {
        Intent data = new Intent();
        // Returns the new visit's id to the caller under "visit_id" before the confirmation
        // message and finish.
        data.putExtra("visit_id", visit.getId());
        setResult(RESULT_OK, data);

        this.showVisitCreatedMessage();
        finish();
    }

    private void saveVisit() {
        // The visit is read from the form and given the current user as employee before
        // submission. An ACFormIncompleteException gives the missing-fields message, and any other
        // failure goes to showError.
        try {
            ACVisit visit = visitBuilderLayout.getVisit();
            visit.setEmployeeId(sessionPresenter.getUserId());
            submitVisit(visit);
        } catch (ACFormIncompleteException e) {
            showErrorMessage(R.string.error_missing_fields);
        } catch (Exception e) {
            showError(e);
        }
    }

    private void submitVisit(ACVisit visit) {
        // Submission always starts without forcing. Conflicts come back through showVisitConflict,
        // where the user can apply the override.
        boolean forceCreate = false;
        presenter.updateVisit(visit,forceCreate);
    }

    @Override
    public VisitQuery getVisitRepository(){
        // A new adapter is built on every call, bound to the current session.
        return new VisitDataAdapter(ApplicationServices.getServices(), getSession());
    }

    @Override
    public BroadcastSender getDataStore() {
        return ApplicationServices.getAppComponent().getDataStore();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void onFieldChanged(ACVisitBuilderLayout layout, ACVisitBuilderLayout.BuilderField field) {
        // Only start date and service changes affect the first-visit rule. The old warning is
        // dismissed, the cache is cleared, and a fresh check runs with the form's current values;
        // all other fields are ignored.
        switch (field) {
            case START_DATE:
            case SERVICE:
                layout.dismissWarning();
                logFirstVisitCheck();
                checkFirstVisitRequired(layout.getService(), layout.getStartDate());
                break;
            default:
                return;
        }
    }

    @Override
    public void onServicesListChanged(ACVisitBuilderLayout layout, List<AutocompleteItem> selectedItems) {
    }

    @Override
    public void onServiceCodeRequested(ACVisitBuilderLayout layout, IdentifiedItem selectedService, ACServiceCode defaultServiceCode) {
        // A service is required before codes can be listed. Cached codes are reused; otherwise
        // they are fetched for the service id, and showServiceCodePicker caches them.
        if (selectedService == null) {
            showErrorMessage(R.string.error_visit_create_select_service);
            return;
        }

        if (serviceCodes != null) {
            showServiceCodePicker(serviceCodes, defaultServiceCode);
            return;
        }

        showLoading(true);

        new SchedulerCodeAdapter(ApplicationServices.getServices(), getSession()).getServiceCode(selectedService.getId(),new ListCallback<ACServiceCode>() {
            @Override
            public void error(Throwable throwable) {
                showLoading(false);
                showError(throwable);
            }

            @Override
            public void onSuccess(PagedList<ACServiceCode> page) {
                showLoading(false);
                showServiceCodePicker(page.getItems(),defaultServiceCode);
            }
        });
    }

    @Override
    public void showTimePicker(final ACVisitBuilderLayout layout, Date date, final ACVisitBuilderLayout.DateField field) {
        // Unlike showDatePicker there is no fallback to now, so the date must be non-null here.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        timePicker.setCalendar(cal);
        // Only hour and minute are replaced on the captured Calendar, so the day is kept; for
        // example a seed of 3 May 09:15:40 and a pick of 14:05 gives 3 May 14:05:00.
        timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);

                layout.setDate(cal.getTime(), field);
            }
        });
        timePicker.show(getSupportFragmentManager(), "time_picker");
    }

    @Override
    public void loadCaseloads(final ACVisitBuilderLayout builderLayout, final ACCaseload defaultClient) {
        // Reuses cached caseloads. Otherwise they are reloaded for the current user from the
        // server, with the service's offline store turned off.
        if (caseloads != null) {
            showClientPicker(caseloads, defaultClient);
            return;
        }
        CaseloadService caseloadService = new CaseloadService(ApplicationServices.getServices(), getSession());
        caseloadService.setOfflineEnabled(false);
        caseloadService.reloadCaseload(sessionPresenter.getUserId(), new ListCallback<ACCaseload>() {
            @Override
            public void error(Throwable throwable) {
                showLoading(false);
                showError(throwable);
            }

            @Override
            public void onSuccess(PagedList<ACCaseload> page) {
                showLoading(false);
                // showClientPicker caches the fetched list, so later calls take the early branch
                // above.
                showClientPicker(page.getItems(), defaultClient);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results for the four request codes are handled here. Cancelled results
        // and any other code fall through to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CLIENT_SELECT:
                    onClientSelected(ACSessionListActivity.getFirstSelectedItem(data));
                    return;
                case SERVICE_CODE_SELECT:
                    onServiceCodeSelected(ACSessionListActivity.getFirstSelectedItem(data));
                    return;
                case SERVICE_SELECT:
                    onServiceSelected(ACSessionListActivity.getFirstSelectedItem(data));
                    return;
                case REASON_CODE_SELECT:
                    // The reason-code screen can return an updated visit in its extras, which is
                    // submitted directly; with no data the form is read and saved again.
                    if (data != null) {
                        submitVisit(SerializableBundleSerializer.getSerializable(data.getExtras(), ACVisit.class));
                    } else {
                        saveVisit();
                    }
                    return;
                default:
                    // nothing to do
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save menu; its save item is handled in onOptionsItemSelected.
        super.inflateMenu(R.menu.menu_save, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save action runs saveVisit and consumes the event; other items go to the base class.
        if (item.getItemId() == R.id.action_save) {
            saveVisit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
