/*
 * Shows one client's medications as a list page with a status spinner, an add button, and detail
 * and edit screens. onFragmentCreated builds the query for the client with filterBy on medication
 * set to true. onViewReady finds the spinner and wires the list and add button, and
 * onFragmentStart fills the spinner and applies the medication permission. Picking a spinner entry
 * sets the query's code from the selected key and reloads; the adapter's load-more callback runs
 * the query, and each success replaces the shown list. The last list is cached in a field and in
 * saved state. A RESULT_OK return from any started screen clears it, so the next appearance
 * reloads.
 */
package com.draderen.careworkerapp.fragments.patient.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.patient.medication.ACMedicationCreateActivity;
import com.draderen.careworkerapp.controllers.patient.medication.ACMedicationDetailActivity;
import com.draderen.careworkerapp.controllers.patient.medication.ACMedicationEditActivity;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.medication.ACMedicationListView;
import com.draderen.careworkerapp.views.medication.MedicationListAdapter;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.spinner.ACDropDownSpinner;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import java.util.List;

import adapter.MedicationQuery;
import adapter.MedicationQueryBuilder;

import app.infusion.MedicationLabels;

import app.services.ApplicationServices;

import callback.ListCallback;

import app.data.model.PagedList;

public class ACClientMedicationFragment extends ACClientPageFragment
        implements DataAdapter.OnLoadMoreListener<ACMedication>,
        SelectableRecyclerAdapter.OnItemClickListener<ACMedication>,
        ACMedicationListView.EditCallback,
        AdapterView.OnItemSelectedListener
{

    /**
     * Request codes for the create, edit and detail screens; onActivityResult treats all three the
     * same way and passes any other code to the superclass.
     */
    private static final int REQUEST_CREATE = 50001;
    private static final int REQUEST_UPDATE = 50002;
    private static final int REQUEST_VIEW = 50003;

    /**
     * Found in onViewReady but filled in onFragmentStart, so onViewReady has to run first.
     */
    private ACDropDownSpinner spinner;

    private MedicationQuery presenter;

    private MedicationListAdapter adapter;

    /**
     * Cached list; null makes notifyPageAppeared reload rather than redisplay.
     */
    private List<ACMedication> medications;

    private IACPermission permission;

    private ACRecyclerView recyclerView;
    private FloatingActionButton addButton;

    private void setupAddButton(View view) {
        addButton = (FloatingActionButton) view.findViewById(R.id.medication_add_button);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                openCreateScreen();
            }
        });
    }

    private void setupSpinner()
    {
        spinner.setOnItemSelectedListener(this);
        spinner.setItemLayout(true);
        // Runs on every fragment start, so the items and listener are set again each time the page
        // starts.
        spinner.setItems(MedicationLabels.getStatusMap(getContext()));
    }

    private void setupRecyclerView(View view)
    {
        recyclerView = (ACRecyclerView) view.findViewById(R.id.medication_recycler_view);
        // The list is laid out linearly, and the fragment registers itself for edit, load-more and
        // click callbacks.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MedicationListAdapter();
        adapter.setEditCallback(this);
        adapter.setLoadMoreListener(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadMedications()
    {
        // On error the loading state is cleared and the current list stays; on success the list is
        // replaced by the returned items.
        presenter.load(new ListCallback<ACMedication>() {
            @Override
            public void error(Throwable t) {
                showError(t);
                adapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACMedication> result) {
                showMedications(result.getItems());
            }
        });
    }

    private void showMedications(List<ACMedication> medications)
    {
        // Updates the empty view, the cache and the adapter together, so after this call all three
        // reflect the same list.
        showEmptyView(medications.isEmpty());
        this.medications = medications;
        adapter.setLoading(false);
        adapter.replaceItems(medications);
        adapter.notifyDataSetChanged();
    }

    private void openCreateScreen()
    {
        Intent intent = new Intent(getActivity(), ACMedicationCreateActivity.class);
        intent.putExtras(buildArguments());

        startActivityForResult(intent, REQUEST_CREATE);
    }

    private void openDetailScreen(ACMedication medication)
    {
        Intent intent = new Intent(getActivity(), ACMedicationDetailActivity.class);

        // Detail and edit screens both get the page's base arguments plus the chosen medication
        // serialized into them; they differ only in the target activity and the request code.
        Bundle args = buildArguments();
        SerializableBundleSerializer.putSerializable(medication, args);
        intent.putExtras(args);

        startActivityForResult(intent, REQUEST_VIEW);
    }

    private void openEditScreen(ACMedication medication)
    {
        Intent intent = new Intent(getActivity(), ACMedicationEditActivity.class);

        Bundle args = buildArguments();
        SerializableBundleSerializer.putSerializable(medication, args);
        intent.putExtras(args);

        startActivityForResult(intent, REQUEST_UPDATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance)
    {
        return super.inflateView(inflater, container, savedInstance, R.layout.fragment_patient_medication);
    }

    @Override
    public void onFragmentCreated(final Bundle savedInstance) throws Exception
    {
        super.onFragmentCreated(savedInstance);
        permission = getPermission(ACPermissionType.MEDICATION);
        (presenter = new MedicationQueryBuilder(ApplicationServices.getServices(), getRequestScope()))
                .setClientId(getClient().getId())
                .filterBy("medication", true);
    }

    @Override
    public void onRestoreState(final Bundle savedState) throws Exception
    {
        super.onRestoreState(savedState);
        medications = SerializableBundleSerializer.getList(savedState, ACMedication.class);
    }

    @Override
    public void onViewReady(final View view) throws Exception
    {
        super.onViewReady(view);
        spinner = (ACDropDownSpinner) view.findViewById(R.id.medication_spinner);
        setupRecyclerView(view);
        setupAddButton(view);
    }

    @Override
    public void onFragmentStart() throws Exception
    {
        super.onFragmentStart();
        // Must follow onViewReady, which assigned spinner, addButton and recyclerView; without the
        // create permission the add button is hidden and the list's bottom offset is disabled.
        setupSpinner();
        addButton.setVisibility(permission.create() ? View.VISIBLE : View.GONE);
        recyclerView.setBottomOffsetEnabled(permission.create());
    }

    @Override
    public void onEdit(final ACMedication medication)
    {
        // Edit actions from the list open the edit screen, whose RESULT_OK clears the cache just
        // as the other screens do.
        openEditScreen(medication);
    }

    @Override
    public void onSaveState(final Bundle outState)
    {
        super.onSaveState(outState);
        try
        {
            SerializableBundleSerializer.putListOrThrow(medications, outState);
        }
        catch (ACSerializableSizeException e)
        {
            // list too large to keep in the saved state; it is reloaded instead
        }
    }

    @Override
    public String getTitle()
    {
        return requireContext().getString(R.string.medications);
    }

    @Override
    public boolean canEdit(final ACMedication medication)
    {
        // The item is not looked at, so every medication gets the same edit permission answer.
        return permission.edit();
    }

    @Override
    public void reload()
    {
        super.reload();
        adapter.showLoading();
    }

    @Override
    public void onUploadSuccess(final ACUpload upload)
    {
        super.onUploadSuccess(upload);
        // Reloads only for uploads whose data type is medication.
        if ("medication".equals(upload.getDataType()))
        {
            reload();
        }
    }

    @Override
    public void onLoadMore(final DataAdapter<ACMedication> adapter)
    {
        loadMedications();
    }

    @Override
    public void notifyPageAppeared()
    {
        super.notifyPageAppeared();

        // Null on a first visit without saved state or after a RESULT_OK return, and either case
        // causes a reload; otherwise the cached list is shown again without a request.
        if (medications == null)
        {
            reload();
        }
        else
        {
            showMedications(medications);
        }

        // Logged on each appearance, whether the list is cached or reloaded.
        analytics.logEvent(PageViewEvent.FormEvent.MEDICATION.getEvent(), getAnalyticsExtras2());
    }

    @Override
    public void onItemClick(final SelectableRecyclerAdapter<ACMedication> recyclerAdapter, final ACMedication medication)
    {
        openDetailScreen(medication);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CREATE:
            case REQUEST_UPDATE:
            case REQUEST_VIEW:
                // Drop the cached list so it is reloaded when the page appears again
                if (resultCode == Activity.RESULT_OK) {
                    medications = null;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Sets the query's code to the selected status key before reloading, so the next query run
        // uses the new status.
        presenter.setCode(spinner.getSelectedItemKey());
        reload();
    }

    /**
     * Leaves the current code and list unchanged when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
