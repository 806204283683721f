/*
 * Single-value picker field holding one ACCaseload. The picker layout comes from
 * ACVisitItemPickerLayout and the stored value from ACVisitFieldItemLayout, with nothing
 * overridden here.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;

public class ACVisitClientPickerLayout extends ACVisitItemPickerLayout<ACCaseload> {


    public ACVisitClientPickerLayout(Context context) {
        super(context);
    }

    public ACVisitClientPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitClientPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
