/*
 * Renders one wound-treatment row in a list: the creation date and time as the title, the
 * creator's name as the description, and a healing badge with percent and area. setData stores the
 * treatment for getData and fills the views found in initViews, so initViews must have run first.
 */
package com.draderen.careworkerapp.views.woundcare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.datetime.LocalizedDateFormatter;

public class ACWoundTreatmentListView extends ACLayout {

    protected TextView titleText;
    protected TextView descriptionText;
    protected LinearLayout healingLayout;
    protected TextView healingPercentText;
    protected TextView healingAreaText;
    protected ACWoundTreatment treatment;

    public ACWoundTreatmentListView(Context context) {
        super(context);
    }

    public ACWoundTreatmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWoundTreatmentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wound_treatment_list;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.list_title_text_view);
        descriptionText = (TextView) findViewById(R.id.list_description_text_view);
        healingLayout = (LinearLayout) findViewById(R.id.list_healing_layout);
        healingPercentText = (TextView) findViewById(R.id.list_healing_percent_text_view);
        healingAreaText = (TextView) findViewById(R.id.list_healing_area_text_view);
    }

    public ACWoundTreatment getData() {
        return treatment;
    }

    public void setData(ACWoundTreatment treatment) {
        this.treatment = treatment;
        titleText.setText(LocalizedDateFormatter.formatDateTime(treatment.getCreatedDate()));
        String createdByName = treatment.getCreatedByName();
        // A missing creator name shows as "-" instead of an empty line.
        descriptionText.setText(createdByName == null ? "-" : createdByName);
        Float healingPercent = treatment.getHealingPercent();
        // The whole badge, area included, depends only on the healing percent; when it is null the
        // area text is not written at all. The percent is rounded to a whole number, e.g. 45.5f
        // shows as "46%".
        healingLayout.setVisibility(healingPercent == null ? GONE : VISIBLE);
        if (healingPercent != null) {
            healingPercentText.setText(String.format(ACApplication.getAppLocale(), "%.0f%%", healingPercent));
            // format_float_unit_cm is used as a format string with the area as its single
            // argument.
            healingAreaText.setText(String.format(getContext().getString(R.string.format_float_unit_cm), treatment.getArea()));
        }
    }
}
