/*
 * Adapter that flattens a map of readings into one row list and binds each reading to a two-line
 * built-in row: the type label with the value and unit on the first line, the formatted date and
 * time on the second.
 */
package com.draderen.careworkerapp.views.vitals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;

import app.datetime.LocalizedDateFormatter;
import app.infusion.VitalDisplay;
import app.sectionlist.SelectableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of vital readings: the type and value with its unit, then the reading's date. Readings are
 * listed grouped by their metadata, in the map's order.
 */
public class VitalListAdapter extends SelectableRecyclerAdapter<ACVital> {

    public void setItems(Map<ACVitalMetadata, List<ACVital>> vitalsByMetadata) {
        // Rows follow the map's iteration order, each list's readings in their own order.
        List<ACVital> rows = new ArrayList<>();
        for (List<ACVital> vitals : vitalsByMetadata.values()) {
            rows.addAll(vitals);
        }
        replaceItems(rows);
    }

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Built-in two-line layout; its text1 and text2 ids are looked up in VitalViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new VitalViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, ACVital vital, int position) {
        // The cast holds because createItemViewHolder makes only VitalViewHolder instances.
        VitalViewHolder vitalHolder = (VitalViewHolder) holder;
        Context context = holder.itemView.getContext();
        vitalHolder.title.setText(VitalDisplay.typeLabel(context, vital.getName()) + ": " + VitalDisplay.valueWithUnit(context, vital));
        vitalHolder.date.setText(LocalizedDateFormatter.formatDateTime(vital.getDate()));
    }

    private static class VitalViewHolder extends ViewHolder {
        final TextView title;
        final TextView date;

        VitalViewHolder(View view) {
            super(view);
            // Views are found once per holder rather than on each bind.
            title = view.findViewById(android.R.id.text1);
            date = view.findViewById(android.R.id.text2);
        }
    }
}
