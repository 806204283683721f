/*
 * Draws a chart of a client's vitals over a fixed window of days ending today. The host activity
 * must implement IACVitalChartDataSource. On start the fragment either redraws vitals and metadata
 * restored from saved state, or asks the host for the window's vitals. It pairs them with the
 * host's metadata through VitalDisplay before handing them to the chart layout. The latest lists
 * are saved with the state so a recreated fragment can skip the fetch.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.infusion.VitalDisplay;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.views.vitals.ACVitalChartLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.DateUtil;

import app.data.model.PagedList;
import callback.ListCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ACVitalChartFragment extends ACSessionFragment {

    /**
     * Length of the chart window in days; the same number is inserted into the empty-state
     * message.
     */
    final private static int DAYS_OF_VITALS = 14;

    private IACVitalChartDataSource dataSource;

    private List<ACVital> vitals;
    private List<ACVitalMetadata> metadata;

    private ACVitalChartLayout chartLayout;

    private ProgressBar progressBar;
    private String emptyMessage;

    private IACVitalChartDataSource attachDataSource() throws ClassCastException {
        try {
            // A wrong host type is rethrown with a message naming the interface the activity must
            // implement.
            return (IACVitalChartDataSource) this.getActivity();
        } catch (ClassCastException exception) {
            throw new ClassCastException("ACVitalChartFragment parent must implement IACVitalChartDataSource");
        }
    }

    private Date getEndDate() {
        return DateUtil.endOfDay(new Date());
    }

    /**
     * Goes back 14 days from now and then to the start of that day. Whatever time it runs, the
     * window starts at the start of the day 14 days earlier and ends at the end of today, covering
     * 15 calendar days.
     */
    private Date getStartDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -DAYS_OF_VITALS);

        return DateUtil.startOfDay(calendar.getTime());
    }

    private void loadVitals() {
        this.setLoading(true);

        // Metadata is taken before the request, so results are paired with the metadata current
        // when the load began.
        final List<ACVitalMetadata> metadata = this.dataSource.getMetadata();

        this.dataSource.loadVitals(this.getStartDate(), this.getEndDate(), new ListCallback<ACVital>() {
            @Override
            public void error(Throwable error) {
                setLoading(false);
                showError(error);
            }

            @Override
            public void onSuccess(PagedList<ACVital> result) {
                setLoading(false);
                showVitals(result.getItems(), metadata);
            }
        });
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        this.dataSource = this.attachDataSource();
        this.emptyMessage = String.format(
                this.getString(R.string.message_no_vitals_n_days_format),
                DAYS_OF_VITALS
        );
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        // Both lists must come back non-null for onFragmentStart to skip the network load.
        this.vitals = SerializableBundleSerializer.getList(savedInstanceState, ACVital.class);
        this.metadata = SerializableBundleSerializer.getList(savedInstanceState, ACVitalMetadata.class);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        this.chartLayout = view.findViewById(R.id.vital_chart_layout);
        this.progressBar = view.findViewById(R.id.vital_chart_progress_bar);
    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();

        // Restored data is shown directly; otherwise a fresh load for the current window is
        // started.
        if (this.vitals != null && this.metadata != null) {
            this.showVitals(this.vitals, this.metadata);
        } else {
            this.loadVitals();
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        // Either list may still be null if no load has finished yet.
        SerializableBundleSerializer.putList(this.vitals, outState);
        SerializableBundleSerializer.putList(this.metadata, outState);
    }

    @Override
    public void reload() {
        super.reload();

        // The empty message is hidden first so it doesn't stay visible while the new load runs.
        this.updateEmptyState(false);
        this.loadVitals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vital_chart, null);
    }

    public void showVitals(List<ACVital> vitals, List<ACVitalMetadata> metadata) {
        // The empty message appears only for an empty list. The chart is left untouched in that
        // case, so it keeps any earlier contents.
        this.setEmptyMessage(this.emptyMessage, vitals.isEmpty());

        this.vitals = vitals;
        this.metadata = metadata;

        if (!vitals.isEmpty()) {
            this.chartLayout.setVitals(VitalDisplay.pairWithVitals(this.metadata, vitals));
        }
    }

    @Override
    public void setLoading(Boolean isLoading) {
        // A null argument is treated as false and hides the progress bar.
        this.progressBar.setVisibility((isLoading != null && isLoading) ? View.VISIBLE : View.GONE);
    }
}
