/*
 * Lists work-hours rows in a RecyclerView through SelectableRecyclerAdapter, and each row is drawn
 * by an ACWorkHoursListView. Rows are appended in batches with addItems or all dropped with reset.
 * createItemViewHolder inflates a row and caches its list view, and bindItem passes the item to
 * that view.
 */
package com.draderen.careworkerapp.views.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkHours;

import app.sectionlist.SelectableRecyclerAdapter;

import java.util.List;

public class WorkHoursAdapter extends SelectableRecyclerAdapter<ACWorkHours> {

    /** Appends the rows after the ones shown; the caller notifies. */
    public void addItems(List<ACWorkHours> workHours) {
        items.addAll(workHours);
    }

    /** Empties the list and redraws it. */
    public void reset() {
        clear(true);
    }

    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, ACWorkHours item, int position) {
        // The cast depends on createItemViewHolder always returning a WorkHoursViewHolder.
        WorkHoursViewHolder h = (WorkHoursViewHolder)holder;
        h.listView.setData(item);
    }

    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_work_hours, parent, false);
        // Finding the view once per created row means binding does not search the view tree again.
        ACWorkHoursListView listView = view.findViewById(R.id.list_work_hours_view);

        return new WorkHoursViewHolder(view, listView);
    }

    private static class WorkHoursViewHolder extends SelectableRecyclerAdapter.ViewHolder {

        ACWorkHoursListView listView;

        WorkHoursViewHolder(View view, ACWorkHoursListView workSessionView) {
            super(view);
            this.listView = workSessionView;
        }
    }

}
