/*
 * Adapts medications to a selectable recycler list of ACMedicationListView rows. Each bind wraps
 * the item in a new MedicationLabels built with the row's context and passes it, together with the
 * adapter's shared edit callback, to the row.
 */
package com.draderen.careworkerapp.views.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;

import app.infusion.MedicationLabels;
import app.sectionlist.SelectableRecyclerAdapter;

public class MedicationListAdapter extends SelectableRecyclerAdapter<ACMedication> {

    /**
     * Shared by every row. Rows keep the callback they were given at bind time, so a change made
     * through setEditCallback reaches only rows bound afterwards.
     */
    private ACMedicationListView.EditCallback editCallback;

    @Override
    public void bindItem(ViewHolder holder, ACMedication item, int position) {
        MedicationViewHolder vh = (MedicationViewHolder) holder;
        MedicationLabels model = new MedicationLabels(vh.listView.getContext(), item);
        vh.listView.setData(model, editCallback);
    }

    public void setEditCallback(ACMedicationListView.EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.list_item_medication, parent, false);
        // The row view is looked up once here and stored in the holder, so binding needs no
        // further lookups.
        ACMedicationListView dataView = itemView.findViewById(R.id.list_data_view);
        return new MedicationViewHolder(itemView, dataView);
    }

    private static class MedicationViewHolder extends ViewHolder {

        ACMedicationListView listView;

        MedicationViewHolder(View itemView, ACMedicationListView dataView) {
            super(itemView);
            this.listView = dataView;
        }
    }
}
