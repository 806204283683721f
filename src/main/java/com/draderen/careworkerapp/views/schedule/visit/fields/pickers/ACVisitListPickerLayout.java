/*
 * Generic picker field for a list of T values. It uses the same picker layout as the single-value
 * picker, so both kinds look alike; only the value type differs, being a List held by
 * ACVisitFieldListLayout.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.schedule.visit.fields.ACVisitFieldListLayout;

public class ACVisitListPickerLayout<T> extends ACVisitFieldListLayout<T> {


    public ACVisitListPickerLayout(Context context) {
        super(context);
    }

    public ACVisitListPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitListPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_field_picker;
    }
}
