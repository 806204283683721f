/*
 * Shows wound treatments in a selectable RecyclerView list, one ACWoundTreatmentListView per row,
 * with no action callbacks.
 */
package com.draderen.careworkerapp.views.woundcare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;

import app.sectionlist.SelectableRecyclerAdapter;

public class WoundTreatmentAdapter extends SelectableRecyclerAdapter<ACWoundTreatment> {

    private static class WoundTreatmentViewHolder extends SelectableRecyclerAdapter.ViewHolder {
        ACWoundTreatmentListView listView;

        WoundTreatmentViewHolder(View itemView, ACWoundTreatmentListView listView) {
            super(itemView);
            this.listView = listView;
        }
    }

    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, ACWoundTreatment data, int position) {
        // The cast holds because createItemViewHolder only returns WoundTreatmentViewHolder; the
        // treatment goes to the row view unchanged.
        WoundTreatmentViewHolder viewHolder = (WoundTreatmentViewHolder) holder;
        viewHolder.listView.setData(data);
    }

    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches rows itself. The row
        // view is looked up once here and kept in the holder, so each bind reuses it.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wound_treatment, parent, false);
        ACWoundTreatmentListView listView = (ACWoundTreatmentListView) item.findViewById(R.id.list_data_view);
        return new WoundTreatmentViewHolder(item, listView);
    }
}
