/*
 * A key-value spinner that is filled from plain string lists or from ordered maps. Each setItems
 * builds an ArrayAdapter of the display values with the chosen item layout and passes it, with the
 * key map, to the parent. The parent's setAdapter call lands in the override here, which disables
 * the spinner unless there are at least two choices.
 */
package com.draderen.careworkerapp.views.widgets.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.draderen.careworkerapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ACDropDownSpinner extends ACKeyValueSpinner {

    /**
     * Read when an adapter is created, so setItemLayout must run before setItems to take effect.
     */
    private int itemLayout = android.R.layout.simple_spinner_item;

    private ArrayAdapter createAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), itemLayout, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public ACDropDownSpinner(Context context) {
        super(context);
    }

    public ACDropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACDropDownSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // Zero or one item leaves nothing to choose; for example, a count of 1 gives
        // setEnabled(false).
        setEnabled(adapter.getCount() > 1);
    }

    public void setItems(List<String> items) {
        LinkedHashMap<String,String> keyValues = new LinkedHashMap<>();
        for (String item : items) {
            // Each string is its own key, so duplicates collapse to one map entry while the
            // adapter still lists both.
            keyValues.put(item, item);
        }
        setAdapter(createAdapter(items), keyValues);
    }

    public void setItems(LinkedHashMap<String,String> items) {
        setAdapter(createAdapter(new ArrayList<>(items.values())), items);
    }

    public void setItemLayout(boolean darkFont) {
        this.itemLayout = darkFont ? R.layout.layout_spinner_item : android.R.layout.simple_spinner_item;
    }
}
