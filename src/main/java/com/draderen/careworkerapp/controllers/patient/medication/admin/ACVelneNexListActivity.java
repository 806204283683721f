/*
 * Lists a medication's administration records for a client, ten at a time, with an add button that
 * opens ACVelneNexCreateActivity. Records come from a MedicationAdminQuery filtered on
 * date_complete false. The adapter's load-more callback drives loadPage, whose results go to
 * showAdmins, which replaces or extends the admins list, updates the adapter and empty view, then
 * fills in creator names through CaseloadService. The page number and loaded records survive
 * recreation when they fit in the bundle. refresh clears the list back to page zero and runs when
 * an upload of type "medication_admin" is reported. Tapping a record shows its fields in a dialog.
 */
package com.draderen.careworkerapp.controllers.patient.medication.admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.MedicationAdminQuery;
import adapter.MedicationAdminQueryBuilder;
import app.dialog.Dialogs;
import app.data.model.PagedList;
import app.employee.api.CaseloadService;
import app.infusion.MedicationLabels;
import app.medicationform.PumpFormBuilder;
import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.services.ApplicationServices;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.views.medication.AdminListAdapter;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import formatting.OptionsFormatter;

import callback.ListCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ACVelneNexListActivity extends ACClientActivity implements DataAdapter.OnLoadMoreListener<ACMedicationAdmin>, SelectableRecyclerAdapter.OnItemClickListener<ACMedicationAdmin> {

    private static final String TAG = "ACVelneNexListActivity";

    /**
     * Bundle key for the last requested page number.
     */
    private static final String EXTRA_PAGE = "medication_admin_activity.extra_page";

    private ACMedication medication;
    private MedicationLabels medicationInfo;
    private IACPermission permission;

    // Data loading...
    private MedicationAdminQuery adminLoader;
    /**
     * Last page number passed to loadPage; 0 means nothing has been requested yet, and onLoadMore
     * asks for page + 1, so the first load requests page 1.
     */
    private int page = 0;
    /**
     * Records shown so far across all pages; null means nothing is loaded, which makes initForm
     * show the loading state instead of a list.
     */
    private ArrayList<ACMedicationAdmin> admins;

    // UI
    private ACRecyclerView recyclerView;
    private AdminListAdapter adminAdapter;
    private FloatingActionButton addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_med_admin_list;
    }

    @Override
    protected void initFromIntent(Bundle extras) throws Exception {
        super.initFromIntent(extras);

        // Read once here; initForm uses its create flag for both the add button and the list's
        // bottom offset.
        permission = sessionPresenter.getPermission(ACPermissionType.MEDICATION_ADMIN);

        // Read the medication from the extras...
        medication = SerializableBundleSerializer.getSerializable(extras, ACMedication.class);

        // No medication?
        if (medication == null) {
            SentryLogcatAdapter.d(TAG, "No medication data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_medication_not_found));
        }

        // Creates a medication admin loader...
        adminLoader = createLoader(medication);
        medicationInfo = new MedicationLabels(this, medication);
    }

    @Override
    protected void saveState(Bundle extras) {
        super.saveState(extras);
        try {
            // putListOrThrow runs first, so when the list is too large the exception also skips
            // the page key, and restoreState then keeps the page value already in the field.
            SerializableBundleSerializer.putListOrThrow(admins, extras);
            extras.putInt(EXTRA_PAGE, page);
        } catch (ACSerializableSizeException e) {
            // Too large to keep in the bundle; skip it...
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
        admins = SerializableBundleSerializer.getList(savedInstanceState, ACMedicationAdmin.class);
        // The current page is the fallback when the key is absent, for example after the size
        // exception in saveState.
        page = savedInstanceState.getInt(EXTRA_PAGE, page);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();
        // Changes the activity title to the medication' name for context...
        setTitle(medicationInfo.medicationSummary());
        // The add button needs both an "active" status and create permission; an "active"
        // medication with view-only permission hides it. The bottom offset depends on create
        // permission alone.
        boolean canAdminister = "active".equals(medication.getStatus()) && permission.create();
        addButton.setVisibility(canAdminister ? View.VISIBLE : View.GONE);
        recyclerView.setBottomOffsetEnabled(permission.create());
        // Do we have loaded data?
        if (admins == null) {
            // No? Let's show an activity spinner until we get loaded data...
            adminAdapter.setLoading(true);
        } else {
            // Yes? Display it...
            showAdmins(admins);
        }
    }

    @Override
    protected void bindViews(int layout) throws Exception {
        super.bindViews(layout);

        // Creates a recycler view adapter...
        setupRecyclerView();
        addButton = (FloatingActionButton) findViewById(R.id.med_admin_add_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateAdmin();
            }
        });
    }

    /*
     * Private methods
     */

    private MedicationAdminQuery createLoader(ACMedication medication) {
        // A count of 10 matches the full-page check in showAdmins, and only records whose
        // date_complete filter is false are requested.
        MedicationAdminQueryBuilder builder = new MedicationAdminQueryBuilder(ApplicationServices.getServices(), medication.getId(), getRequestScope());
        builder.setCount(10).filterBy("date_complete", false);
        return builder;
    }

    @Override
    public void refresh() {
        // Clearing admins and resetting page to 0 makes the next loaded page replace the list
        // rather than add to it.
        admins = null;
        page = 0;
        adminAdapter.showLoading();
    }

    private void loadPage(int page) {
        // The page is stored before the request, so showAdmins sees it when the result arrives and
        // can decide between replacing and appending.
        this.page = page;

        adminLoader.limit(page);

        adminLoader.load(new ListCallback<ACMedicationAdmin>() {
            @Override
            public void onSuccess(PagedList<ACMedicationAdmin> adminPagedList) {
                showAdmins(adminPagedList.getItems());
            }

            @Override
            public void error(Throwable e) {
                showError(e);
            }
        });
    }

    private void setupRecyclerView() {
        // Creates a vertical linear layout...
        recyclerView = (ACRecyclerView) findViewById(R.id.medication_admin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Add a data adapter that will display medication admin list items...
        adminAdapter = new AdminListAdapter();
        // This activity receives load-more requests, which drive paging, and item clicks, which
        // open the record dialog.
        adminAdapter.setLoadMoreListener(this);
        adminAdapter.setClickListener(this);

        recyclerView.setAdapter(adminAdapter);
    }

    private void setEmployeeNames(SparseArray<String> names, List<ACMedicationAdmin> admins) {
        for (ACMedicationAdmin admin : admins) {
            // Names are looked up by the creator's id; a record whose id is absent from the array
            // keeps its current name.
            String name = names.get(admin.getCreatedEmployeeId());

            if (name != null) {
                admin.setCreatedEmployeeName(name);
            }
        }

        // One notification after the whole batch redraws the list with every name applied.
        adminAdapter.notifyDataSetChanged();
    }

    private void loadEmployeeNames(final List<ACMedicationAdmin> admins) {
        // A set, so several records by the same employee produce one lookup id.
        Set<Integer> employeeIds = new HashSet<>();

        for (ACMedicationAdmin admin : admins) {
            if (admin.getCreatedEmployeeName() == null) {
                employeeIds.add(admin.getCreatedEmployeeId());
            }
        }

        // When every record already has a name, no service is created and nothing is redrawn.
        if (employeeIds.isEmpty()) {
            return;
        }

        // setEmployeeNames runs twice: first with the array returned right away, then again from
        // the callback. An error leaves the names as they were.
        CaseloadService service = new CaseloadService(ApplicationServices.getServices(), getRequestScope());
        // Applies the names available right away, the callback applies the fetched ones...
        setEmployeeNames(service.getEmployeeNames(employeeIds, new CaseloadService.EmployeeNameCallback() {
            @Override
            public void onNamesLoaded(SparseArray<String> employeeNames) {
                setEmployeeNames(employeeNames, admins);
            }

            @Override
            public void error(Throwable e) {
                // Ignore error...
            }
        }), admins);
    }

    /**
     * A batch of exactly 10 keeps the loading row for the next page, while 7 or 0 records turn it
     * off. Pages after the first extend the held list: 10 records held plus 4 on page 2 gives 14.
     * Only this batch, not the whole list, is then passed on for the name lookup.
     */
    private void showAdmins(List<ACMedicationAdmin> admins) {
        // Do we a fully loaded page (e.g., probably more to come)?
        adminAdapter.setLoading(admins.size() > 0 && admins.size() % 10 == 0);

        // This will be the first page?
        if (page > 1 && this.admins != null) { // No?
            // Appends new admins to the current list...
            this.admins.addAll(new ArrayList<>(admins));
        } else { // Yes?
            // Page 1, page 0 or a null list starts over with a copy of the batch.
            this.admins = new ArrayList<>(admins);
        }

        // Associates the admins to the data source and refresh items...
        adminAdapter.replaceItems(this.admins);
        // The adapter has just been given the whole accumulated list, not only this batch, so the
        // redraw covers every page.
        adminAdapter.notifyDataSetChanged();

        // Display an empty message if there's no data to display...
        showEmptyView(this.admins.isEmpty());

        // Load employee names...
        loadEmployeeNames(admins);
    }

    private void exportAdmin(ACMedicationAdmin admin) {
        try {
            // The record's JSON is formatted with the pump form's labels and field types and shown
            // under the medication summary; JSON that fails to parse shows an unknown-format
            // message instead.
            Dialogs.showMessage(this, medicationInfo.medicationSummary(), OptionsFormatter.format(this, new JSONObject(admin.toJson()), PumpFormBuilder.getFieldLabelIds(), PumpFormBuilder.getFieldTypes()));
        } catch (JSONException e) {
            showMessage(R.string.error_unknown_format);
        }
    }

    private void openCreateAdmin() {
        Intent intent = new Intent(this, ACVelneNexCreateActivity.class);

        Bundle extras = createClientExtras();
        SerializableBundleSerializer.putSerializable(medication, extras);
        intent.putExtras(extras);

        // Request code 3001 is matched in onActivityResult.
        startActivityForResult(intent, 3001);
    }

    /*
     * UI Handling
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        addClientMenu(menu);
        return true;
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACMedicationAdmin> adapter, ACMedicationAdmin admin) {
        exportAdmin(admin);
    }

    @Override
    public void onDataUpdated(String type) {
        // Only "medication_admin" changes, the upload type used by ACVelneNexCreateActivity, reset
        // the list.
        if ("medication_admin".equals(type)) {
            // Reset all data and back to the first page...
            refresh();
        }
    }

    /**
     * Each request loads the page after the last one, for example page 1 right after refresh.
     */
    @Override
    public void onLoadMore(DataAdapter<ACMedicationAdmin> adapter) {
        // Loads the next page of admins...
        loadPage(page + 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                if (resultCode == RESULT_OK) {
                    // Passes a created administration back to the caller. The list here resets
                    // through onDataUpdated instead.
                    setResult(RESULT_OK, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
