/*
 * Shows one wound-care record as two key/value sections, status and information. initViews finds
 * both section containers, and setWoundCare must run after it: it stores the record and the name
 * lookup in fields, then fillStatus and fillInformation read those fields and add labelled rows.
 * Most values pass through WoundCareDisplay or the date and number formatters before display. The
 * creator row starts as a placeholder and is filled in by a name callback.
 */
package com.draderen.careworkerapp.views.woundcare;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.KeyValueItem;

import app.employee.api.EmployeeNameLookup;
import app.infusion.WoundCareDisplay;
import app.datetime.LocalizedDateFormatter;
import app.text.util.NumberFormats;
import callback.NameCallback;

public class ACWoundCareDetailLayout extends ACLayout {

    /**
     * Found in initViews; the fill methods call into these containers without checks, so they must
     * be set before setWoundCare runs.
     */
    private ACKeyValueContainerLayout statusLayout;
    private ACKeyValueContainerLayout informationLayout;
    /**
     * Set by setWoundCare and read by both fill methods; neither method checks it for null.
     */
    private ACWoundCare woundCare;
    private EmployeeNameLookup nameLoader;

    public ACWoundCareDetailLayout(Context context) {
        super(context);
    }

    public ACWoundCareDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWoundCareDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wound_care_detail;
    }

    @Override
    protected void initViews() {
        statusLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_care_status_layout);
        informationLayout = (ACKeyValueContainerLayout) findViewById(R.id.wound_care_information_layout);
    }

    /**
     * Some rows depend on other values. Compression start date and type appear only when
     * compression is on. The free-text location row appears only when the location key is exactly
     * "other"; the comparison is written so that a null location just skips the row.
     */
    private void fillInformation() {
        informationLayout.addItemFromResource(R.string.wound_care_type, WoundCareDisplay.localizeType(getContext(), woundCare.getType()));
        informationLayout.addItemFromResource(R.string.wound_care_stage, "" + woundCare.getStage());
        informationLayout.addItemFromResource(R.string.wound_care_abpi, woundCare.getABPI());
        informationLayout.addItemFromResource(R.string.wound_care_compression, woundCare.getCompression() ? getContext().getString(R.string.yes) : getContext().getString(R.string.no));
        if (woundCare.getCompression()) {
            informationLayout.addItemFromResource(R.string.start_date, woundCare.getCompressionStartDate());
            informationLayout.addItemFromResource(R.string.wound_care_compression_type, woundCare.getCompressionType());
        }
        informationLayout.addItemFromResource(R.string.wound_care_status, WoundCareDisplay.localizeStatus(getContext(), woundCare.getStatus()));
        informationLayout.addItemFromResource(R.string.wound_care_acuity, WoundCareDisplay.localizeAcuity(getContext(), woundCare.getAcuity()));
        informationLayout.addItemFromResource(R.string.wound_care_location, WoundCareDisplay.localizeLocation(getContext(), woundCare.getLocation()));
        if ("other".equals(woundCare.getLocation())) {
            informationLayout.addItemFromResource(R.string.please_specify, woundCare.getLocationOther());
        }
        informationLayout.addItemFromResource(R.string.frequency, woundCare.getFrequency());
        informationLayout.addItemFromResource(R.string.wound_care_treatment_protocol, woundCare.getTreatmentProtocol());
        informationLayout.addItemFromResource(R.string.wound_care_total_visits_permitted, woundCare.getTotalVisitsPermitted());
        // Each image row gets a title, the record's image URL and a drawable resource from the
        // app: here the clock map, and on the next line the body map.
        informationLayout.addImageItem(getContext().getString(R.string.wound_care_diagram), woundCare.getClockImageUrl(),  R.drawable.map_clock);
        informationLayout.addImageItem(getContext().getString(R.string.wound_care_location_drawing), woundCare.getBodyImageUrl(), R.drawable.map_body_injury);
    }

    private void fillStatus() {

        statusLayout.addItemFromResource(R.string.status, WoundCareDisplay.localizeTreatmentStatus(getContext(), woundCare.getTreatmentStatus()));

        // The row is added with "-" and held in a final local so the callback can replace its
        // value once the lookup reports the creator's name. The row keeps its position whether the
        // name arrives at once or later.
        final KeyValueItem createdByItem = statusLayout.addItemFromResource(R.string.created_by, "-");
        nameLoader.getEmployeeName(woundCare.getCreatedBy(), new NameCallback() {
            @Override
            public void onNameLoaded(String name) {
                createdByItem.setValue(name);
            }
        });
        statusLayout.addItemFromResource(R.string.created_date, LocalizedDateFormatter.formatDate(woundCare.getCreatedDate()));

        statusLayout.addItemFromResource(R.string.wound_care_treatment_count, woundCare.getTreatmentCount() +"");
        Double latestHealingPercent = woundCare.getLatestHealingPercent();
        // A null percent gives an empty value; otherwise the app's decimal format renders the
        // Double.
        statusLayout.addItemFromResource(R.string.wound_care_latest_healing_percent, latestHealingPercent != null ? NumberFormats.getDecimalFormat().format(latestHealingPercent) : "");

        statusLayout.addItemFromResource(R.string.wound_care_latest_treatment_date, LocalizedDateFormatter.formatDate(woundCare.getLatestTreatmentDate()));
        statusLayout.addItemFromResource(R.string.wound_care_latest_swab_date, LocalizedDateFormatter.formatDate(woundCare.getLatestSwabDate()));
    }

    /**
     * Stores both arguments first because the fill methods read them from fields, then adds the
     * status section before the information section.
     */
    public void setWoundCare(ACWoundCare woundCare, EmployeeNameLookup nameLoader) {
        this.woundCare = woundCare;
        this.nameLoader = nameLoader;
        fillStatus();
        fillInformation();
    }
}
