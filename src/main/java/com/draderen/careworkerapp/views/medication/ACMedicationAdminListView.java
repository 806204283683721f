/*
 * Shows one medication administration as a list row, with its completion date and time as the
 * title and the recording employee's name as the description. The views are looked up in
 * initViews, and setData then fills them, so initViews has to run before setData is called.
 */
package com.draderen.careworkerapp.views.medication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.datetime.LocalizedDateFormatter;

public class ACMedicationAdminListView extends ACLayout {

    /**
     * Null until initViews finds the view with this id; findViewById returns null if the layout
     * lacks it.
     */
    protected TextView titleView;
    protected TextView descriptionView;
    protected ACMedicationAdmin data;

    public ACMedicationAdminListView(Context context) {
        super(context);
    }

    public ACMedicationAdminListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACMedicationAdminListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ACMedicationAdmin getData() {
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_medication_admin_list;
    }

    @Override
    protected void initViews() {
        titleView = this.findViewById(R.id.list_title_text_view);
        descriptionView = this.findViewById(R.id.list_description_text_view);
    }

    /**
     * The admin must not be null, because it is read straight away. A missing employee name is
     * shown as "-" so the row never looks blank.
     */
    public void setData(ACMedicationAdmin data) {
        this.data = data;

        titleView.setText(LocalizedDateFormatter.formatDateTime(this.data.getCompleteDate()));

        String createdEmployeeName = this.data.getCreatedEmployeeName();
        descriptionView.setText(createdEmployeeName == null ? "-" : createdEmployeeName);
    }

}
