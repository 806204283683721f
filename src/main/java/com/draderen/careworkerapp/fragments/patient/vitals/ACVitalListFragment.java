/*
 * Paged list of one type of a client's vitals, shown in a VitalListAdapter. The adapter's
 * load-more callback drives page requests to the host activity, which must implement
 * IACVitalListDataSource. Each page is paired with the host's metadata and either replaces the
 * list or is appended to it. Tapping a row shows that vital's details in a message dialog. The
 * loaded vitals, metadata and page number are saved so a recreated fragment can redraw without a
 * fetch, unless the list is too large to save.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.infusion.VitalDisplay;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.views.vitals.VitalListAdapter;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.dialog.Dialogs;
import callback.ListCallback;
import app.data.model.PagedList;

import java.util.ArrayList;
import java.util.List;

public class ACVitalListFragment extends ACSessionFragment implements SelectableRecyclerAdapter.OnItemClickListener<ACVital>, DataAdapter.OnLoadMoreListener<ACVital> {

    /**
     * Items requested per page; it is also used to judge whether another page is likely to exist.
     */
    final private static int PAGE_SIZE = 10;
    final private static String PAGE_EXTRA = "ACVitalListFragment.PageExtra";

    private IACVitalListDataSource dataSource;

    private List<ACVitalMetadata> metadata;

    private ArrayList<ACVital> vitals;
    private VitalListAdapter adapter;

    /**
     * Last page requested. Because it starts at 0, the first load-more asks for page 1.
     */
    private int page = 0;

    private VitalListAdapter createAdapter(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.vital_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        VitalListAdapter adapter = new VitalListAdapter();
        adapter.setLoadMoreListener(this);
        adapter.setClickListener(this);

        recyclerView.setAdapter(adapter);

        return adapter;
    }

    private void loadPage(final int page) {
        this.page = page;

        // Metadata is reread from the host on every page load, so pairing always uses the host's
        // current list.
        this.metadata = this.dataSource.getMetadata();

        this.dataSource.loadPage(PAGE_SIZE, this.page, new ListCallback<ACVital>() {
            @Override
            public void error(Throwable error) {
                // On failure the loading row is turned off and the pages already loaded stay
                // shown.
                showError(error);
                adapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACVital> result) {
                showVitals(result.getItems());
            }
        });
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        try {
            this.dataSource = (IACVitalListDataSource) this.getActivity();
        } catch (ClassCastException exception) {
            throw new ClassCastException("ACVitalListFragment parent must implement IACVitalListDataSource");
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        this.metadata = SerializableBundleSerializer.getList(savedInstanceState, ACVitalMetadata.class);
        this.vitals = SerializableBundleSerializer.getList(savedInstanceState, ACVital.class);
        // Falls back to the current value when no page was saved.
        this.page = savedInstanceState.getInt(PAGE_EXTRA, this.page);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        this.adapter = this.createAdapter(view);
    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();

        if (this.vitals == null) {
            // Nothing is fetched here directly. Only onLoadMore starts a request, through
            // loadPage.
            this.adapter.setLoading(true);
        } else {
            this.showVitals(this.vitals);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        try {
            // If the vitals list is too large, this throws, and the metadata and page number after
            // it are not saved either.
            SerializableBundleSerializer.putListOrThrow(this.vitals, outState);
            SerializableBundleSerializer.putList(this.metadata, outState);

            outState.putInt(PAGE_EXTRA, this.page);
        } catch (ACSerializableSizeException ignored) {
            // Skip saving when the state is too large
        }
    }

    @Override
    public void reload() {
        super.reload();

        // Resetting to page 0 makes the next load-more request page 1, which replaces the list
        // instead of appending to it.
        this.vitals = null;
        this.page = 0;

        this.adapter.showLoading();
    }

    @Override
    public void onLoadMore(DataAdapter<ACVital> adapter) {
        this.loadPage(this.page + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vital_list, null);
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACVital> adapter, ACVital vital) {
        this.showDetails(vital);
    }

    public void showVitals(List<ACVital> vitals) {
        // Loading stays on only after a full page. Ten items give 10 % 10 == 0, so more are
        // expected; seven items or zero items turn it off.
        this.adapter.setLoading(
            vitals.size() > 0
            && (vitals.size() % PAGE_SIZE == 0)
        );

        // Page 1 (or no existing list) replaces the contents; page 2 and later are appended.
        if (this.page > 1 && this.vitals != null) {
            this.vitals.addAll(new ArrayList<>(vitals));
        } else {
            this.vitals = new ArrayList<>(vitals);
        }

        this.adapter.setItems(VitalDisplay.pairWithVitals(this.metadata, this.vitals));
        this.adapter.notifyDataSetChanged();
        // The empty state is based on the accumulated list, not only the latest page.
        this.updateEmptyState(this.vitals.isEmpty());
    }

    public void showDetails(ACVital vital) {
        // The dialog title comes from the host's type; the body is built from the tapped vital
        // alone.
        Dialogs.showMessage(
                this.getActivity(),
                VitalDisplay.typeLabel(this.getActivity(), this.dataSource.getType()),
                VitalDisplay.buildDetails(this.getActivity(), vital)
        );
    }
}
