/*
 * Shows one medication as a list row: a summary title, the last-administered text, time labels,
 * administration times, a high-alert icon, an optional edit button and an optional count of
 * today's administrations. setData takes a MedicationLabels for the display text and an
 * EditCallback that decides whether editing is allowed and handles the edit. initViews must run
 * before setData because setData writes into the looked-up views.
 */
package com.draderen.careworkerapp.views.medication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.views.widgets.layout.ACCounterLayout;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.infusion.MedicationLabels;

public class ACMedicationListView extends ACLayout {

    protected TextView titleView;
    protected TextView descriptionView;
    protected TextView timeInstructionView;
    protected TextView administrationTimesView;
    protected ImageView alertImageView;
    protected LinearLayout editLayout;
    protected ACCounterLayout counterLayout;

    /**
     * Kept from the latest setData call; the edit click reads this field at click time.
     */
    protected EditCallback editCallback;
    protected ACMedication data;

    public ACMedicationListView(Context context) {
        super(context);
    }

    public ACMedicationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACMedicationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ACMedication getData() {
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_medication_list;
    }

    @Override
    protected void initViews() {
        titleView = this.findViewById(R.id.list_title_text_view);
        descriptionView = this.findViewById(R.id.list_description_text_view);
        timeInstructionView = this.findViewById(R.id.list_time_instruction_text_view);
        administrationTimesView = this.findViewById(R.id.list_administration_time_text_view);
        alertImageView = this.findViewById(R.id.list_alert_image_view);
        editLayout = this.findViewById(R.id.list_edit_layout);
        counterLayout = this.findViewById(R.id.med_admin_counter_layout);
    }

    public void setData(MedicationLabels model, EditCallback editCallback) {
        this.data = model.getMedication();
        this.editCallback = editCallback;

        titleView.setText(model.medicationSummary());
        descriptionView.setText(model.lastAdministeredText());
        timeInstructionView.setText(model.joinTimeLabels(" | "));

        // administration times
        String administrationTimes = data.getAdministrationTimes();
        administrationTimesView.setText(administrationTimes);
        // The row is hidden when the times are null or only whitespace, so a blank line never
        // takes up space.
        administrationTimesView.setVisibility(administrationTimes == null || administrationTimes.trim().isEmpty() ? View.GONE : View.VISIBLE);

        alertImageView.setVisibility(data.isHighAlert() ? View.VISIBLE : View.GONE);

        // edit
        boolean canEdit = editCallback != null && editCallback.canEdit(data);
        editLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // The listener is always attached, but a GONE view receives no taps, so onEdit can only
        // fire when canEdit returned true.
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ACMedicationListView.this.editCallback.onEdit(data);
            }
        });

        // Same rule as the detail screen: the counter is shown only for assisted administration
        // with a non-null count text, and is hidden otherwise because rows are reused.
        if (model.isAdministeredByAssisted() && model.countAdministeredTodayText() != null) {
            counterLayout.setCount(model.countAdministeredTodayText());
            counterLayout.setVisibility(VISIBLE);
        } else {
            counterLayout.setVisibility(GONE);
        }
    }

    /**
     * canEdit is asked on every setData to decide whether the edit button shows; onEdit receives
     * the row's medication when that button is tapped.
     */
    public interface EditCallback {

        boolean canEdit(ACMedication data);

        void onEdit(ACMedication data);

    }
}
