/*
 * Builds the detail screen for one medication by filling six key-value containers: status,
 * information, dosage, PCA, timing and discrepancy. setMedication is the single entry point. It
 * stores the name lookup, wraps the medication in a MedicationLabels for display text, clears
 * every container and then calls one bind method per container. Each bind method reads the shared
 * viewModel field, so it only works after setMedication has set that field. Calling setMedication
 * again rebuilds all rows for the new medication.
 */
package com.draderen.careworkerapp.views.medication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.KeyValueItem;
import com.draderen.core.util.StringUtils2;

import java.util.List;

import app.datetime.LocalizedDateFormatter;
import app.employee.api.EmployeeNameLookup;
import app.infusion.MedicationLabels;

public class ACMedicationDetailLayout extends ACLayout {

    /**
     * Set by setMedication and read by each bind method; null before the first setMedication call.
     */
    private MedicationLabels viewModel;
    private EmployeeNameLookup employeeNameLoader;

    private ACKeyValueContainerLayout statusLayout;
    private ACKeyValueContainerLayout informationLayout;
    private ACKeyValueContainerLayout dosageLayout;
    private ACKeyValueContainerLayout pcaLayout;
    private ACKeyValueContainerLayout timingLayout;
    private ACKeyValueContainerLayout discrepancyLayout;

    public ACMedicationDetailLayout(Context context) {
        super(context);
    }

    public ACMedicationDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACMedicationDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the status section. The created-by row starts as "-" and the name lookup overwrites
     * it.
     */
    private void bindStatus(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        container.addTextItem(getString(R.string.status), viewModel.statusText());
        container.addTextItem(getString(R.string.medication_high_alert), getString(medication.isHighAlert() ? R.string.yes : R.string.no));

        // The returned item is kept so that the callback can update this row's value whenever the
        // name arrives, which may be after this method has returned.
        final KeyValueItem createdByItem = container.addTextItem(getString(R.string.created_by), "-");
        employeeNameLoader.getEmployeeName(medication.getCreatedEmployeeId(), new callback.NameCallback() {
            @Override
            public void onNameLoaded(String name) {
                createdByItem.setValue(name);
            }
        });

        container.addTextItem(getString(R.string.created_date), LocalizedDateFormatter.formatDate(medication.getCreatedDate()));
        container.addTextItem(getString(R.string.last_administation), viewModel.lastAdministeredDateText());
        // The today-count row is added only for assisted administration and only when a count text
        // exists; otherwise the row is left out rather than shown empty.
        if (viewModel.isAdministeredByAssisted() && viewModel.countAdministeredTodayText() != null) {
            container.addTextItem(getString(R.string.administrations_today), viewModel.countAdministeredTodayText());
        }
    }

    /**
     * When a date is flagged as unknown, the localized "unknown" label replaces the stored date
     * string.
     */
    private void bindTiming(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        container.addTextItem(getString(R.string.start_date),
                medication.isStartDateUnknown() ? getString(R.string.unknown) : medication.getStartDate());
        container.addTextItem(getString(R.string.medication_end_date),
                medication.isEndDateUnknown() ? getString(R.string.unknown) : medication.getEndDate());
        container.addTextItem(getString(R.string.medication_time_instructions), formatTimeInstructions(medication.getTimeInstructions()));
        container.addTextItem(getString(R.string.medication_administration_times), medication.getAdministrationTimes());
    }

    /**
     * Joins the time instructions into one bulleted string, using viewModel labels. The running
     * index i is 1-based, so i < size is false only for the last entry; with three instructions
     * the flags passed are true, true, false. An empty list gives an empty string, and the list
     * itself must not be null.
     */
    private String formatTimeInstructions(List<String> timeInstructions) {
        int size = timeInstructions.size();
        int i = 0;
        StringBuilder builder = new StringBuilder();
        for (String timeInstruction : timeInstructions) {
            i++;
            String label = viewModel.timeLabel(timeInstruction);
            builder.append(StringUtils2.formatBulletItem(label, false, i < size));
        }
        return builder.toString();
    }

    private void bindDiscrepancy(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        container.addTextItem(getString(R.string.medication_discrepancy),
                viewModel.discrepancyText());
        container.addTextItem(getString(R.string.medication_discrepancy_notes), medication.getDiscrepancyNote());
        container.addTextItem(getString(R.string.medication_discrepancy_status), viewModel.discrepancyStatusText());
        container.addTextItem(getString(R.string.medication_healthcare_professional_notified), medication.getDiscrepancyProfessionalNotified());
        container.addTextItem(getString(R.string.comments), medication.getComments());
    }

    private void bindDosage(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        // Concatenating with "" turns the dose into text whatever its type.
        container.addTextItem(getString(R.string.medication_dose), medication.getDose() + "");
        container.addTextItem(getString(R.string.medication_dosage_type), viewModel.dosageTypeText());
        container.addTextItem(getString(R.string.medication_route), viewModel.routeText());
        container.addTextItem(getString(R.string.medication_delivery_mode), viewModel.deliveryModeText());
        // The extra "other" row appears only for this exact delivery-mode value. Putting the
        // literal first keeps the check from failing when the delivery mode is null.
        if ("ambulatory_pump_other".equals(medication.getDeliveryMode())) {
            container.addTextItem(getString(R.string.other), medication.getDeliveryModeOther());
        }
    }

    private void bindInformation(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        container.addTextItem(getString(R.string.medication_type), viewModel.medicationTypeText());
        container.addTextItem(getString(R.string.medication_special_instructions), medication.getSpecialInstructions());
        container.addTextItem(getString(R.string.medication_ordering_physician), medication.getOrderingPhysician());
        container.addTextItem(getString(R.string.medication_administered_by), viewModel.administeredByText());
        container.addTextItem(getString(R.string.medication_information_source), viewModel.informationSourceText());
    }

    /**
     * The PCA section applies only to the "ambulatory_pump_pca" delivery mode. For any other mode
     * the whole container is hidden and left empty.
     */
    private void bindPca(ACKeyValueContainerLayout container) {
        ACMedication medication = viewModel.getMedication();

        if (!"ambulatory_pump_pca".equals(medication.getDeliveryMode())) {
            container.setVisibility(View.GONE);
            return;
        }
        // The view is reused across setMedication calls, so a container hidden for an earlier
        // medication has to be made visible again here.
        container.setVisibility(View.VISIBLE);

        container.addTextItem(getString(R.string.medication_concentration), medication.getConcentration());
        container.addTextItem(getString(R.string.medication_special_instructions), medication.getPcaSpecialInstructions());
        container.addTextItem(getString(R.string.medication_basal_rate_range), medication.getBasalRateRange());
        container.addTextItem(getString(R.string.medication_bolus_frequency_q_mins), medication.getBolusFrequency());
        container.addTextItem(getString(R.string.medication_bolus_rate_range), medication.getBolusRateRange());
        container.addTextItem(getString(R.string.medication_max_boluses_per_hour), medication.getMaxBolusesPerHour());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_medication_detail;
    }

    @Override
    protected void initViews() {
        statusLayout = findViewById(R.id.medication_status_layout);
        informationLayout = findViewById(R.id.medication_information_layout);
        dosageLayout = findViewById(R.id.medication_dosage_layout);
        pcaLayout = findViewById(R.id.medication_pca_layout);
        timingLayout = findViewById(R.id.medication_timing_layout);
        discrepancyLayout = findViewById(R.id.medication_discrepancy_layout);
    }

    /**
     * Empties all six containers so that each bind starts fresh instead of adding rows after those
     * of an earlier medication.
     */
    public void resetLayouts() {
        statusLayout.clearItems();
        informationLayout.clearItems();
        dosageLayout.clearItems();
        pcaLayout.clearItems();
        timingLayout.clearItems();
        discrepancyLayout.clearItems();
    }

    /**
     * Replaces the lookup and labels, then rebuilds every section in the fixed on-screen order.
     * The reset must come before binding, or old rows would stay next to the new ones.
     */
    public void setMedication(ACMedication medication, EmployeeNameLookup employeeNameLoader) {
        this.employeeNameLoader = employeeNameLoader;
        this.viewModel = new MedicationLabels(getContext(), medication);
        resetLayouts();

        // build detail layout
        bindStatus(statusLayout);
        bindInformation(informationLayout);
        bindDosage(dosageLayout);
        bindPca(pcaLayout);
        bindTiming(timingLayout);
        bindDiscrepancy(discrepancyLayout);
    }
}
