/*
 * Shows wound-care records in a selectable RecyclerView list, one ACWoundCareListView per row.
 * createItemViewHolder inflates the row and keeps its list view in the holder. bindItem wraps each
 * record in a fresh WoundCareDisplay and hands it, together with the current listener, to that
 * view.
 */
package com.draderen.careworkerapp.views.woundcare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;

import app.infusion.WoundCareDisplay;
import app.sectionlist.SelectableRecyclerAdapter;

public class WoundCareAdapter extends SelectableRecyclerAdapter<ACWoundCare> {

    private ACWoundCareListView.WoundCareActionListener listener;

    private static class WoundCareViewHolder extends SelectableRecyclerAdapter.ViewHolder {
        ACWoundCareListView listView;

        WoundCareViewHolder(View itemView, ACWoundCareListView listView) {
            super(itemView);
            this.listView = listView;
        }
    }

    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, ACWoundCare data, int position) {
        // The cast holds because createItemViewHolder only returns WoundCareViewHolder. The
        // listener is read at bind time, so a listener set later reaches a row only after that row
        // is bound again.
        WoundCareViewHolder viewHolder = (WoundCareViewHolder) holder;
        WoundCareDisplay woundCareDisplay = new WoundCareDisplay(viewHolder.listView.getContext(), data);
        viewHolder.listView.setData(woundCareDisplay, listener);
    }

    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The list view is
        // looked up once here and kept in the holder.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wound_care, parent, false);
        ACWoundCareListView listView = (ACWoundCareListView) item.findViewById(R.id.list_data_view);
        return new WoundCareViewHolder(item, listView);
    }

    public void setListener(ACWoundCareListView.WoundCareActionListener listener) {
        this.listener = listener;
    }
}
