/*
 * Adapts medication administrations to a selectable recycler list. createItemViewHolder inflates a
 * row layout and keeps its ACMedicationAdminListView in a holder, and bindItem hands each item to
 * that view's setData.
 */
package com.draderen.careworkerapp.views.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;

import app.sectionlist.SelectableRecyclerAdapter;

public class AdminListAdapter extends SelectableRecyclerAdapter<ACMedicationAdmin> {

    @Override
    public void bindItem(ViewHolder holder, ACMedicationAdmin item, int position) {
        // The cast holds because createItemViewHolder is the only place these holders are made and
        // it always returns AdminViewHolder.
        AdminViewHolder vh = (AdminViewHolder) holder;
        vh.listView.setData(item);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the recycler adds the row to the parent itself; the parent
        // is passed only for layout parameters.
        View itemView = layoutInflater.inflate(R.layout.list_item_medication_admin, parent, false);
        ACMedicationAdminListView dataView = itemView.findViewById(R.id.list_data_view);
        return new AdminViewHolder(itemView, dataView);
    }

    private static class AdminViewHolder extends ViewHolder {
        ACMedicationAdminListView listView;

        AdminViewHolder(View itemView, ACMedicationAdminListView listView) {
            super(itemView);
            this.listView = listView;
        }
    }
}
