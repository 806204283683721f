/*
 * Shows one wound-treatment visit as six key/value sections: visit info, measurements, wound edge,
 * exudate, wound base and other findings. initViews finds the six containers. setWoundTreatment
 * then stores the treatment and name lookup and calls one fill method per section in a fixed
 * order. WoundOptionLabels turns the option keys stored on the treatment into display labels, and
 * joinMapped combines multi-select lists. Several rows are added only when a controlling value
 * allows it, such as "yes" or "other".
 */
package com.draderen.careworkerapp.views.woundcare;

import android.content.Context;
import android.util.AttributeSet;

import app.infusion.WoundOptionLabels;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.KeyValueItem;
import com.draderen.core.util.StringUtils2;

import app.datetime.LocalizedDateFormatter;
import app.employee.api.EmployeeNameLookup;
import callback.NameCallback;

import java.util.List;
import java.util.Map;

public class ACWoundTreatmentDetailLayout extends ACLayout {

    private ACKeyValueContainerLayout visitInfoLayout;
    private ACKeyValueContainerLayout measurementLayout;
    private ACKeyValueContainerLayout edgeLayout;
    private ACKeyValueContainerLayout exudateLayout;
    private ACKeyValueContainerLayout baseLayout;
    private ACKeyValueContainerLayout otherLayout;
    /**
     * Set by setWoundTreatment before any fill method runs; every fill method reads it.
     */
    private ACWoundTreatment treatment;
    private EmployeeNameLookup nameLoader;

    public ACWoundTreatmentDetailLayout(Context context) {
        super(context);
    }

    public ACWoundTreatmentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWoundTreatmentDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wound_treatment_detail;
    }

    @Override
    protected void initViews() {
        visitInfoLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_visit_info_layout);
        measurementLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_measurement_layout);
        edgeLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_edge_layout);
        exudateLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_exudate_layout);
        baseLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_base_layout);
        otherLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_treatment_other_layout);
    }

    /**
     * The periwound free text appears only when the selected keys include "other". The swab date
     * appears only when a culture swab was taken, and uses the long date style. The offloading
     * type appears only when offloading is exactly "yes".
     */
    private void fillOther() {

        otherLayout.addItemFromResource(R.string.wound_treatment_odour, WoundOptionLabels.odourLabel(getContext(), treatment.getOdour()));

        otherLayout.addItemFromResource(R.string.wound_treatment_margins, joinMapped(treatment.getMargins(), WoundOptionLabels.marginOptions(getContext())));

        List<String> periwound = treatment.getPeriwound();
        otherLayout.addItemFromResource(R.string.wound_treatment_periwound, joinMapped(periwound, WoundOptionLabels.periwoundOptions(getContext())));
        if (periwound.contains("other")) {
            otherLayout.addItemFromResource(R.string.wound_treatment_periwound_other, treatment.getPeriwoundOther());
        }

        otherLayout.addItemFromResource(R.string.wound_treatment_skin_sensation, WoundOptionLabels.skinSensationLabel(getContext(), treatment.getSkinSensation()));

        // Pain is turned into text by concatenation and then passed to numberLabel, like the other
        // option lookups.
        otherLayout.addItemFromResource(R.string.wound_treatment_pain, WoundOptionLabels.numberLabel(getContext(), treatment.getPain() + ""));

        otherLayout.addItemFromResource(R.string.wound_treatment_culture_sensitivity_swab, getString(treatment.isCultureSensitivitySwab() ? R.string.yes : R.string.no));
        if (treatment.isCultureSensitivitySwab()) {
            otherLayout.addItemFromResource(R.string.wound_care_latest_swab_date, LocalizedDateFormatter.formatDateLong(treatment.getSwabDate()));
        }

        String offLoading = treatment.getOffLoading();
        otherLayout.addItemFromResource(R.string.wound_treatment_offloading, WoundOptionLabels.yesNoLabel(getContext(), offLoading));

        if ("yes".equals(offLoading)) {
            otherLayout.addItemFromResource(R.string.wound_treatment_offloading_type, treatment.getOffLoadingType());
        }
    }

    // Joins the labels of the given keys as list entries, the last one without a line break
    private String joinMapped(List<String> values, Map<String, String> getLabel) {
        // Appends one bullet item per key in list order; a null list yields an empty string. Each
        // key is looked up in the label map exactly as stored.
        String result = "";
        if (values != null) {
            int count = 0;
            int size = values.size();
            for (String value : values) {
                count++;
                // The last flag is count < size, which is true for every item except the final
                // one: for three keys the flags are true, true, false.
                result += StringUtils2.formatBulletItem(getLabel.get(value), false, count < size);
            }
        }
        return result;
    }

    /**
     * Each base percentage goes through percentLabel. The "other" description row is always added;
     * its percentage row is added only when that description is neither null nor empty.
     */
    private void fillBase() {
        baseLayout.addItemFromResource(R.string.wound_treatment_black_eschar, WoundOptionLabels.percentLabel(getContext(), treatment.getBlackEschar()));
        baseLayout.addItemFromResource(R.string.wound_treatment_red_pink_hyper, WoundOptionLabels.percentLabel(getContext(), treatment.getRedPinkHyper()));
        baseLayout.addItemFromResource(R.string.wound_treatment_green_yellow, WoundOptionLabels.percentLabel(getContext(), treatment.getGreenYellow()));

        baseLayout.addItemFromResource(R.string.other, treatment.getOther());
        if (!StringUtils2.isNullOrEmpty(treatment.getOther())) {
            baseLayout.addItemFromResource(R.string.wound_treatment_other_percent, WoundOptionLabels.percentLabel(getContext(), treatment.getOtherPercent()));
        }
    }

    /**
     * Undermining and tunneling each get depth and clock-position rows only when their value is
     * exactly "yes". The two use different yes/no/na label methods. Both detail pairs reuse the
     * same depth and clock row titles, so the section can show two rows with the same title.
     */
    private void fillEdge() {
        String undermining = treatment.getUndermining();
        edgeLayout.addItemFromResource(R.string.wound_treatment_undermining, WoundOptionLabels.yesNoNaSecondLabel(getContext(), undermining));
        if ("yes".equals(undermining)) {
            edgeLayout.addItemFromResource(R.string.wound_treatment_depth, String.valueOf(treatment.getUnderminingDepth()));
            edgeLayout.addItemFromResource(R.string.wound_treatment_oclock, treatment.getUnderminingClock());
        }
        String tunneling = treatment.getTunneling();
        edgeLayout.addItemFromResource(R.string.wound_treatment_tunneling, WoundOptionLabels.yesNoNaLabel(getContext(), tunneling));
        if ("yes".equals(tunneling)) {
            edgeLayout.addItemFromResource(R.string.wound_treatment_depth, String.valueOf(treatment.getTunnelingDepth()));
            edgeLayout.addItemFromResource(R.string.wound_treatment_oclock, treatment.getTunnelingClock());
        }
        edgeLayout.addItemFromResource(R.string.wound_treatment_packing, treatment.getPacking());
    }

    private void fillExudate() {
        List<String> exudates = treatment.getExudates();
        exudateLayout.addItemFromResource(R.string.wound_treatment_exudate, joinMapped(exudates, WoundOptionLabels.exudateOptions(getContext())));
        // The amount row is skipped when no exudate is recorded or "na" is the only entry. So
        // ["na"] skips it, while a single other key, or "na" together with another key (size 2),
        // shows it.
        if (!(exudates == null || exudates.isEmpty() || (exudates.contains("na") && exudates.size() <= 1))) {
            exudateLayout.addItemFromResource(R.string.wound_treatment_amount, WoundOptionLabels.amountLabel(getContext(), treatment.getAmount()));
        }
    }

    private void fillVisitInfo() {
        visitInfoLayout.addItemFromResource(R.string.wound_treatment_visit_number, treatment.getVisitNumber() + "");

        // Shows the placeholder "-" until the name callback sets the creator's name on this row.
        final KeyValueItem createdByItem = visitInfoLayout.addItemFromResource(R.string.created_by, "-");
        nameLoader.getEmployeeName(treatment.getCreatedBy(), new NameCallback() {
            @Override
            public void onNameLoaded(String name) {
                createdByItem.setValue(name);
            }
        });
        // This creation date includes the time, through formatDateTime.
        visitInfoLayout.addItemFromResource(R.string.created_date, LocalizedDateFormatter.formatDateTime(treatment.getCreatedDate()));

        visitInfoLayout.addItemFromResource(R.string.wound_treatment_patient_teaching, treatment.getPatientTeaching());
    }

    /**
     * Adds the not-applicable flag row. Only when that flag is false does it add length, width and
     * depth, each with one decimal in the app locale: 2.46 shows as "2.5", or "2,5" in a locale
     * with a decimal comma.
     */
    private void fillMeasurement() {
        measurementLayout.addItemFromResource(R.string.wound_treatment_non_applicable, getString(treatment.isNonApplicable() ? R.string.yes : R.string.no));
        if (!treatment.isNonApplicable()) {
            measurementLayout.addItemFromResource(R.string.wound_treatment_length, String.format(ACApplication.getAppLocale(), "%.1f", treatment.getLength()));
            measurementLayout.addItemFromResource(R.string.wound_treatment_width, String.format(ACApplication.getAppLocale(), "%.1f", treatment.getWidth()));
            measurementLayout.addItemFromResource(R.string.wound_treatment_depth, String.format(ACApplication.getAppLocale(), "%.1f", treatment.getDepth()));
        }
    }

    /**
     * Stores both arguments before any fill method runs, because every fill reads them from
     * fields. The sections are filled in the order of the calls below.
     */
    public void setWoundTreatment(ACWoundTreatment treatment, EmployeeNameLookup nameLoader) {
        this.treatment = treatment;
        this.nameLoader = nameLoader;
        fillVisitInfo();
        fillMeasurement();
        fillEdge();
        fillExudate();
        fillBase();
        fillOther();
    }
}
