/*
 * Shows a client's vital types as a list and opens a history screen for the one tapped. A
 * presenter made at creation fetches the client's vitals each time the page appears. The
 * response's metadata is grouped with VitalDisplay.groupByGroup, and the group keys become the
 * list rows. The grouped map is kept so a row click can pass that group's metadata and key to
 * ACVitalHistoryActivity. The adapter is created in onViewReady and must exist before
 * notifyPageAppeared runs, since that call sets it loading.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.patient.vitals.ACVitalHistoryActivity;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.widgets.list.item.ACListView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.sectionlist.ListViewAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.infusion.VitalDisplay;
import app.config.ConfigDataAdapter;
import app.services.ApplicationServices;
import app.data.model.ValueHolder;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ACClientVitalsFragment extends ACClientPageFragment implements SelectableRecyclerAdapter.OnItemClickListener<String> {

    private ConfigDataAdapter fragmentPresenter;

    private ListViewAdapter<String> adapter;

    /**
     * Filled only by showMetadata, so it stays null until a fetch returns metadata. Its keys are
     * exactly the rows given to the adapter, which is what lets onItemClick look a row up.
     */
    private Map<String, List<ACVitalMetadata>> metadataByType;

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        this.fragmentPresenter = new ConfigDataAdapter(ApplicationServices.getServices(), this.getRequestScope());
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        this.adapter = this.createAdapter(view);
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    public String getTitle() {
        return this.requireContext().getString(R.string.vitals);
    }

    @Override
    public void notifyPageAppeared() {
        super.notifyPageAppeared();

        // Every appearance fetches again rather than reusing earlier results. The loading state
        // stays on until one of the two callbacks clears it.
        this.adapter.setLoading(true);
        this.loadVitals();

        this.analytics.logEvent(
                PageViewEvent.FormEvent.VITALS.getEvent(),
                this.getAnalyticsExtras2()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateLayout(inflater, container, savedInstanceState, R.layout.fragment_patient_vitals);
    }

    private ListViewAdapter<String> createAdapter(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.vital_type_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        ListViewAdapter<String> adapter = new ListViewAdapter<String>() {
            @Override
            public void bindListItem(ACListView view, String type) {
                // Rows hold only the group key, so the visible label and icon are both derived
                // from that key through VitalDisplay.
                view.setTitle(VitalDisplay.typeLabel(ACClientVitalsFragment.this.getActivity(), type));
                view.setImageResId(VitalDisplay.iconForType(type));
            }
        };
        adapter.setClickListener(this);

        recyclerView.setAdapter(adapter);

        return adapter;
    }

    private void loadVitals() {
        this.fragmentPresenter.fetchVitals(this.getClient().getId().toString(), new ResultCallback<VitalsResponse>() {
            @Override
            public void error(Throwable error) {
                // Loading is cleared before the error is shown, so a failed fetch leaves whatever
                // rows were already listed.
                adapter.setLoading(false);
                showError(error);
            }

            @Override
            public void onResult(ValueHolder<VitalsResponse> result) {
                adapter.setLoading(false);

                // When the response carries no metadata, the rows are left unchanged and only the
                // loading state is cleared.
                List<ACVitalMetadata> metadata = result.getValue().getMetadata();

                if (metadata != null) {
                    showMetadata(metadata);
                }
            }
        });
    }

    private void showMetadata(List<ACVitalMetadata> metadata) {
        this.metadataByType = VitalDisplay.groupByGroup(metadata);
        // The keys are copied into a new list, so row order follows the map's key iteration order.
        this.adapter.replaceItems(new ArrayList<>(this.metadataByType.keySet()));
        this.adapter.notifyDataSetChanged();
    }

    private void openHistory(String type, List<ACVitalMetadata> metadata) {
        Intent intent = new Intent(this.getActivity(), ACVitalHistoryActivity.class);
        // The extras start from this page's own arguments, then get the group's metadata list and
        // the group name added on top.
        Bundle extras = this.buildArguments();

        SerializableBundleSerializer.putList(metadata, extras);
        extras.putString(ACVitalHistoryActivity.GROUP_NAME_EXTRA, type);
        intent.putExtras(extras);

        this.startActivity(intent);
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<String> adapter, String type) {
        // The clicked row's key is looked up in the map stored by the last successful fetch.
        this.openHistory(type, this.metadataByType.get(type));
    }
}
