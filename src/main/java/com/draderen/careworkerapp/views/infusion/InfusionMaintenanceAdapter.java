/*
 * Binds infusion maintenance records to list rows. Each holder keeps the
 * ACInfusionMaintenanceListView found inside the inflated row. Each bind builds a fresh formatter
 * from that view's context and passes it in. There is no edit checker, so a row shows only the
 * record's date and who maintained it.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;

import app.infusion.InfusionMaintenanceFormatter;
import app.sectionlist.SelectableRecyclerAdapter;

public class InfusionMaintenanceAdapter extends SelectableRecyclerAdapter<ACInfusionMaintenance> {

    @Override
    public void bindItem(ViewHolder holder, ACInfusionMaintenance data, int position) {
        InfusionMaintenanceViewHolder infusionViewHolder = (InfusionMaintenanceViewHolder) holder;
        final Context context = infusionViewHolder.listView.getContext();
        // The formatter is created per bind and not cached, so each row is built from the record
        // it currently holds.
        InfusionMaintenanceFormatter infusionMaintenanceItem = new InfusionMaintenanceFormatter(context, data);
        infusionViewHolder.listView.setData(infusionMaintenanceItem);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_infusion_maintenance, parent, false);
        // The child id differs from the one in the infusion row, and the cast assumes this layout
        // holds an ACInfusionMaintenanceListView under it.
        ACInfusionMaintenanceListView listView = (ACInfusionMaintenanceListView) view.findViewById(R.id.list_data_view);
        return new InfusionMaintenanceViewHolder(view, listView);
    }

    /**
     * Holds the child view so that binds reuse it instead of looking it up in the row again.
     */
    private static class InfusionMaintenanceViewHolder extends ViewHolder {
        ACInfusionMaintenanceListView listView;

        public InfusionMaintenanceViewHolder(View itemView, ACInfusionMaintenanceListView listView) {
            super(itemView);
            this.listView = listView;
        }
    }
}
