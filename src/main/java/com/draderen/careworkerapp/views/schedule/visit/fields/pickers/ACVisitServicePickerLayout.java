/*
 * Single-value picker field holding one IdentifiedItem. It inherits the picker layout from
 * ACVisitItemPickerLayout and plain value storage from ACVisitFieldItemLayout, without changes.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.core.data.model.IdentifiedItem;

public class ACVisitServicePickerLayout extends ACVisitItemPickerLayout<IdentifiedItem> {


    public ACVisitServicePickerLayout(Context context) {
        super(context);
    }

    public ACVisitServicePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitServicePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
