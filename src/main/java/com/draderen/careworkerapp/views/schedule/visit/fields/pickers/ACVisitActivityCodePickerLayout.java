/*
 * List picker field whose values are AutocompleteItem entries. It adds no behaviour of its own:
 * the picker layout comes from ACVisitListPickerLayout and the list storage from
 * ACVisitFieldListLayout.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.core.data.model.AutocompleteItem;

public class ACVisitActivityCodePickerLayout extends ACVisitListPickerLayout<AutocompleteItem> {

    public ACVisitActivityCodePickerLayout(Context context) {
        super(context);
    }

    public ACVisitActivityCodePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitActivityCodePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
