/*
 * Binds infusions to rows of a selectable recycler adapter. createItemViewHolder inflates the row
 * layout and stores the embedded ACInfusionListView in the holder. bindItem wraps each infusion in
 * a new formatter and passes it to that view, together with the shared edit checker.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;

import app.infusion.InfusionFormatter;
import app.sectionlist.SelectableRecyclerAdapter;

public class InfusionAdapter extends SelectableRecyclerAdapter<ACInfusion> {

    /**
     * The same checker is shared by every row, and null means no row shows an edit area.
     */
    private ACInfusionListView.InfusionEditChecker editChecker;

    @Override
    public void bindItem(ViewHolder holder, ACInfusion data, int position) {
        InfusionViewHolder infusionViewHolder = (InfusionViewHolder) holder;
        Context context = infusionViewHolder.listView.getContext();
        // A new formatter is built on every bind from the row view's context, so nothing is reused
        // between binds.
        InfusionFormatter infusionFormatter = new InfusionFormatter(context, data);
        infusionViewHolder.listView.setData(infusionFormatter, editChecker);
    }

    /**
     * Set the edit checker.
     *
     * @param editChecker The edit checker function.
     */
    public void setEditChecker(ACInfusionListView.InfusionEditChecker editChecker) {
        this.editChecker = editChecker;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_infusion, parent, false);
        // The cast assumes the inflated row layout holds an ACInfusionListView under this id.
        ACInfusionListView listView = (ACInfusionListView) view.findViewById(R.id.list_infusion_data_view);
        return new InfusionViewHolder(view, listView);
    }

    /**
     * Keeps the child view found at creation, so binding does not search the row again.
     */
    private static class InfusionViewHolder extends ViewHolder {
        ACInfusionListView listView;

        public InfusionViewHolder(View itemView, ACInfusionListView listView) {
            super(itemView);
            this.listView = listView;
        }
    }
}
