/*
 * A spinner that shows values but lets callers work with keys. setAdapter(adapter, map) installs
 * the adapter together with a key-to-value map. Selecting by key looks up the value and finds its
 * adapter position with equals. The selected key is recovered by a reverse scan of the map.
 */
package com.draderen.careworkerapp.views.widgets.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ACKeyValueSpinner extends Spinner {

    /**
     * Null until the two-argument setAdapter runs. getValueForKey needs it set, while the other
     * key methods return false or null without it.
     */
    private Map<String, String> keyValues;

    public ACKeyValueSpinner(Context context) {
        super(context);
    }

    public ACKeyValueSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACKeyValueSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getValueForKey(String key) {
        return keyValues.get(key);
    }

    public boolean selectByKey(String key) {
        if (keyValues == null || keyValues.get(key) == null) {
            return false;
        }
        return selectItem(keyValues.get(key));
    }

    public boolean selectItem(Object item) {
        for (int position = 0; position < getAdapter().getCount(); position++) {
            if (getAdapter().getItem(position).equals(item)) {
                setSelection(position);
                return true;
            }
        }
        return false;
    }

    public String getSelectedItemKey() {
        if (keyValues == null) {
            return null;
        }
        String selectedItemValue = getSelectedItemValue();
        // Iterates in the map's insertion order, so with duplicate values the first key wins. An
        // empty selection gives "", which matches only a key whose value is empty.
        for (String key : keyValues.keySet()) {
            if (selectedItemValue.equals(keyValues.get(key))) {
                return key;
            }
        }
        return null;
    }

    public String getSelectedItemValue() {
        return getSelectedItem() == null ? "" : getSelectedItem().toString();
    }

    public void setAdapter(SpinnerAdapter adapter, LinkedHashMap<String, String> keyValues) {
        setAdapter(adapter);
        this.keyValues = keyValues;
    }
}
