/*
 * Shows a client's wound care records in a paged list and opens create, detail and edit screens
 * for them. onFragmentCreated reads the wound care permission and sets up a query for this client,
 * and onViewReady builds the list and the add button. notifyPageAppeared either redraws the cached
 * list or puts the adapter into its loading state, and the query itself runs from the adapter's
 * load-more callback. The loaded list is cached in woundCares, saved and restored with the
 * fragment state, and cleared by reload so the next appearance loads again.
 */
package com.draderen.careworkerapp.fragments.patient.woundcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.WoundCareQuery;

import app.data.model.PagedList;


import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import app.services.ApplicationServices;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent.FormEvent;
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareCreateActivity;
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareDetailActivity;
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareEditActivity;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.woundcare.ACWoundCareListView;
import com.draderen.careworkerapp.views.woundcare.WoundCareAdapter;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import callback.ListCallback;

import java.util.List;

public class ACClientWoundCareFragment extends ACClientPageFragment
        implements DataAdapter.OnLoadMoreListener<ACWoundCare>, SelectableRecyclerAdapter.OnItemClickListener<ACWoundCare>, ACWoundCareListView.WoundCareActionListener {

    /**
     * Request codes sent with the create and edit screens so that their results can be told apart.
     */
    private static final int REQUEST_FORM_CREATE = 30001;
    private static final int REQUEST_FORM_EDIT = 30002;

    private WoundCareQuery woundCareLoader;
    private IACPermission permission;

    private ACRecyclerView recyclerView;
    private WoundCareAdapter adapter;
    private FloatingActionButton addButton;

    /**
     * Last loaded list of records; null means nothing is loaded yet and a load is needed.
     */
    private List<ACWoundCare> woundCares;

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        // This permission decides whether the add button is shown and whether items offer editing.
        permission = getPermission(ACPermissionType.WOUND_CARE);

        woundCareLoader = new clinical.WoundCareQuery(ApplicationServices.getServices(), getRequestScope());
        // The query is limited to this client's records with code "active", with a name filter
        // turned on.
        woundCareLoader.setClientId(getClient().getId())
                .setCode("active")
                .filterBy("name", true);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        // Restores the cached list so that notifyPageAppeared can show it without loading again.
        woundCares = SerializableBundleSerializer.getList(savedInstanceState, ACWoundCare.class);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        setupRecyclerView(view);

        addButton = view.findViewById(R.id.wound_care_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateScreen();
            }
        });
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.wound_care_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WoundCareAdapter();
        // The fragment acts as the adapter's action listener, load-more listener and item click
        // listener.
        adapter.setListener(ACClientWoundCareFragment.this);
        adapter.setLoadMoreListener(ACClientWoundCareFragment.this);
        adapter.setClickListener(ACClientWoundCareFragment.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();

        // The bottom offset is enabled only when the add button is shown, and both follow the
        // create permission.
        recyclerView.setBottomOffsetEnabled(permission.create());
        addButton.setVisibility(permission.create() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState, R.layout.fragment_patient_wound_care);
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Saves the cached list with the fragment state, even when it is null.
        SerializableBundleSerializer.putList(woundCares, outState);
    }

    @Override
    public String getTitle() {
        return requireContext().getString(R.string.wound_care);
    }

    @Override
    public void reload() {
        super.reload();

        // Clearing the cache makes the next notifyPageAppeared start a load instead of showing old
        // items.
        woundCares = null;
        updateEmptyState(false);
        adapter.showLoading();
    }

    @Override
    public void onUploadSuccess(ACUpload upload) {
        super.onUploadSuccess(upload);
        // Only uploads with data type "wound_care" trigger a reload; other uploads leave the list
        // as it is.
        if ("wound_care".equals(upload.getDataType())) {
            reload();
        }
    }

    @Override
    public void onLoadMore(DataAdapter<ACWoundCare> adapter) {
        loadWoundCares();
    }

    @Override
    public void notifyPageAppeared() {
        super.notifyPageAppeared();

        // With no cached list the adapter goes into its loading state; the only shown call to
        // loadWoundCares comes from onLoadMore.
        if (woundCares == null) {
            adapter.setLoading(true);
        } else {
            showWoundCares(woundCares);
        }

        analytics.logEvent(FormEvent.WOUND_CARE.getEvent(), getAnalyticsExtras2());
    }

    private void loadWoundCares() {
        woundCareLoader.load(new ListCallback<ACWoundCare>() {
            @Override
            public void error(Throwable error) {
                showError(error);
                adapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACWoundCare> results) {
                // Only the items of the returned page are used, and they replace the shown list
                // instead of being appended to it.
                showWoundCares(results.getItems());
            }
        });
    }

    private void showWoundCares(List<ACWoundCare> woundCares) {
        // The empty state follows the list, so it is shown exactly when the loaded list has no
        // items.
        updateEmptyState(woundCares.isEmpty());
        this.woundCares = woundCares;
        adapter.setLoading(false);
        adapter.replaceItems(woundCares);
        adapter.notifyDataSetChanged();
    }

    private void openCreateScreen() {
        Intent intent = new Intent(getActivity(), ACWoundCareCreateActivity.class);
        // The create screen gets the common arguments only, with no record attached.
        Bundle extras = buildArguments();
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_FORM_CREATE);
    }

    @Override
    public void onEdit(ACWoundCare woundCare) {
        openEditScreen(woundCare);
    }

    /**
     * Every item gets the same answer, because editing depends only on the edit permission.
     */
    @Override
    public boolean canEdit(ACWoundCare woundCare) {
        return permission.edit();
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACWoundCare> adapter, ACWoundCare item) {
        openDetailScreen(item);
    }

    private void openDetailScreen(ACWoundCare woundCare) {
        // The detail screen gets the common arguments plus the chosen record, and it is opened
        // without expecting a result.
        Intent intent = new Intent(getActivity(), ACWoundCareDetailActivity.class);
        Bundle extras = buildArguments();
        SerializableBundleSerializer.putSerializable(woundCare, extras);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void openEditScreen(ACWoundCare woundCare) {
        // The edit screen also gets the record, and it is opened for a result under
        // REQUEST_FORM_EDIT.
        Intent intent = new Intent(getActivity(), ACWoundCareEditActivity.class);
        Bundle extras = buildArguments();
        SerializableBundleSerializer.putSerializable(woundCare, extras);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_FORM_EDIT);
    }
}
