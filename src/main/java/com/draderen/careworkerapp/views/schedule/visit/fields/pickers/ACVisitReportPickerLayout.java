/*
 * List picker field holding FormSchemaField entries. It has no behaviour beyond the picker layout
 * of ACVisitListPickerLayout and the list storage of ACVisitFieldListLayout.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields.pickers;

import android.content.Context;
import android.util.AttributeSet;

import app.forms.FormSchemaField;

public class ACVisitReportPickerLayout extends ACVisitListPickerLayout<FormSchemaField> {

    public ACVisitReportPickerLayout(Context context) {
        super(context);
    }

    public ACVisitReportPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitReportPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
