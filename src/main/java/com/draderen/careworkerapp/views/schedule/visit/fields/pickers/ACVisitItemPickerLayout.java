/*
 * Generic picker field for one value of type T, inflating the shared picker layout. The value is
 * only stored, and any display text goes through the inherited setDisplayValue into the title
 * view.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.schedule.visit.fields.ACVisitFieldItemLayout;

public class ACVisitItemPickerLayout<T> extends ACVisitFieldItemLayout<T> {

    public ACVisitItemPickerLayout(Context context) {
        super(context);
    }

    public ACVisitItemPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitItemPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_field_picker;
    }
}
