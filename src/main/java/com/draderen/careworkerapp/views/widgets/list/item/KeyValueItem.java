/*
 * A list entry that shows the entries of a string map as key and value rows inside one inflated
 * layout. getView reuses or inflates the row, createViewHolder collects the fixed set of key value
 * layouts, and bindViews walks the map, taking each row's label from getKey and its text from
 * getValue, then hides the layouts left over.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACLinearKeyValueLayout;
import com.draderen.careworkerapp.views.widgets.list.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Displays Linear layouts with a key and value
 * Can display multiple key value layouts on the same screen
 * Support for Up to 7 layouts
 */
public class KeyValueItem implements ListItem {
    private int id;
    private Map<String, String> values;

    public class KeyValueItemHolder {
        public List<ACLinearKeyValueLayout> layouts;
    }

    public KeyValueItem(Integer id, Map<String, String> values) {
        this.id = id;
        // The map is kept by reference, so later changes to it appear on the next bind.
        this.values = values;
    }

    protected String getKey(Context ctx, int index, String key) {
        throw null;
    }

    protected String getValue(Context ctx, int index, String key) {
        return values.get(key);
    }

    @Override
    public int compareTo(ListItem another) {
        // Every item compares equal to any other, so title order plays no part for this type.
        return 0;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public View getView(Context context, int layoutId, int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        KeyValueItemHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof KeyValueItemHolder)) {
            // The layoutId argument is not used; this item always inflates its own key value
            // layout.
            view = inflater.inflate(R.layout.list_item_linear_key_value, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (KeyValueItemHolder) view.getTag();
        }

        bindViews(context, holder);
        return view;
    }

    protected void bindKey(ACLinearKeyValueLayout layout, String key) {
        layout.setVisibility(key == null ? View.GONE : View.VISIBLE);
        layout.setKey(key);
    }

    protected void bindValue(ACLinearKeyValueLayout layout, String value) {
        // Reads the key already set on the layout, so bindKey must run before this for the same
        // layout; a null value or a null key hides the row.
        layout.setVisibility(value == null || layout.getKey() == null ? View.GONE : View.VISIBLE);
        layout.setValue(value);
    }

    protected KeyValueItemHolder createViewHolder(View view) {
        KeyValueItemHolder holder = new KeyValueItemHolder();
        holder.layouts = new ArrayList<>();
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_0));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_1));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_2));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_3));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_4));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_5));
        holder.layouts.add((ACLinearKeyValueLayout) view.findViewById(R.id.list_key_value_layout_6));
        return holder;
    }

    protected void bindViews(Context context, KeyValueItemHolder holder) {
        int count = holder.layouts.size();
        int i = 0;

        // Rows follow the map's iteration order and entries past the last layout are dropped; for
        // example, with three entries layouts 0 to 2 are bound and the loop below hides layouts 3
        // to 6.
        for (String key : values.keySet()) {
            if (i >= count)
                break;
            bindKey(holder.layouts.get(i), getKey(context, i, key));
            bindValue(holder.layouts.get(i), getValue(context, i, key));
            i++;
        }

        //clear remaining
        for (; i < count; i++) {
            // A null key hides the layout; its previous value text stays set but is not visible.
            bindKey(holder.layouts.get(i), null);
        }
    }

}
