/*
 * Single-value picker field holding one ACServiceCode. Its layout and value storage are inherited
 * unchanged from ACVisitItemPickerLayout and ACVisitFieldItemLayout.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;

public class ACVisitServiceCodePickerLayout extends ACVisitItemPickerLayout<ACServiceCode> {

    public ACVisitServiceCodePickerLayout(Context context) {
        super(context);
    }

    public ACVisitServiceCodePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitServiceCodePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
