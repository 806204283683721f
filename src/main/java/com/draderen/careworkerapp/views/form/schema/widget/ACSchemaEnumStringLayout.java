/*
 * A dropdown widget for a string property with a fixed set of options. onSchemaSet puts a "-"
 * placeholder at the front of the option list, builds a parallel list of display labels through
 * the string resolver, and binds those labels to the spinner. Indexes in both lists match, so a
 * selected position maps straight back to a raw option value.
 */
package com.draderen.careworkerapp.views.form.schema.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.api.ACSchemaProperty;

import java.util.ArrayList;
import java.util.List;

public class ACSchemaEnumStringLayout extends ACSchemaPropertyLayout<String> {
    private Spinner spinner;
    private List<String> options;
    private List<String> displayOptions;

    public ACSchemaEnumStringLayout(Context context) {
        super(context);
    }

    public ACSchemaEnumStringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACSchemaEnumStringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addWidgetViews() {
        spinner = (Spinner) inflateView(R.layout.ui_frm_spinner);
        addView(spinner);
    }

    @Override
    protected void onSchemaSet(ACSchemaProperty<String> property) {
        options = property.getOptions();

        // "-" is the empty choice at position 0
        if (!options.contains("-")) {
            // Inserts into the list returned by getOptions; for example ["a","b"] becomes
            // ["-","a","b"].
            options.add(0, "-");
        }
        displayOptions = new ArrayList<>();
        for (String label : options) {
            displayOptions.add(labelFormatter.getStringByKey(label));
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, displayOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt(getKey());
    }

    @Override
    public String getValue() {
        int n = spinner.getSelectedItemPosition();
        // Position 0 is the placeholder, so it reads as no value; in the example above, position 2
        // returns "b".
        if (n == 0) {
            return null;
        }
        try {
            return options.get(n);
        } catch (Exception e) {
            // With nothing selected the position is -1, so get throws and null is returned.
            return null;
        }
    }

    @Override
    public void setValue(String s) {
        // Matches raw option values, not display labels; an unknown value or null leaves the
        // selection unchanged.
        int index = options.indexOf(s);
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }
}
