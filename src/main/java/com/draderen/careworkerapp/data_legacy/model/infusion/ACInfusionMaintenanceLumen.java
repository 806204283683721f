/*
 * Holds one lumen's flush record for an infusion maintenance entry, filled either by Gson from
 * JSON or from maintenance wizard form fields through a field helper. Each flush property is read
 * from its plain key or from a lumen-numbered alternate, so both a payload keyed per lumen
 * (lumen2_saline_amount) and one with plain keys (saline_amount) land in the same fields. The
 * public constructor first sets the infusion id and lumen, then passes the form fields to the
 * helper, which gets the class and this instance as its target.
 */
package com.draderen.careworkerapp.data_legacy.model.infusion;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

import ixrorix.PersistedField;

/**
 * Contains a maintenance lumen response for a particular <tt>ACInfusion</tt>.
 */
public class ACInfusionMaintenanceLumen extends SummarizableEntity<String> {

    public static final String FIELD_FLUSHED_WITH_HEPALEAN = "flushed_with_hepalean";
    public static final String FIELD_FLUSHED_WITH_SALINE = "flushed_with_saline";
    public static final String FIELD_HEPALEAN_AMOUNT = "hepalean_amount";
    public static final String FIELD_ID = "id";
    public static final String FIELD_INFUSION_ID = "infusion_id";
    public static final String FIELD_INFUSION_MAINTENANCE_ID = "infusion_maintenance_id";
    public static final String FIELD_LUMEN = "lumen";
    public static final String FIELD_REASON_FLUSH = "reason_flush";
    public static final String FIELD_SALINE_AMOUNT = "saline_amount";

    private static final long serialVersionUID = -9096776929117168473L;

    /**
     * Gson accepts the plain key or any of the three lumen-numbered alternates for this field, so
     * the entity does not itself record which lumen number the JSON used.
     */
    @SerializedName(value = FIELD_FLUSHED_WITH_HEPALEAN, alternate = {"lumen1_flushed_with_hepalean", "lumen2_flushed_with_hepalean", "lumen3_flushed_with_hepalean"})
    private String _flushedWithHepalean = "";

    @SerializedName(value = FIELD_FLUSHED_WITH_SALINE, alternate = {"lumen1_flushed_with_saline", "lumen2_flushed_with_saline", "lumen3_flushed_with_saline"})
    private String _flushedWithSaline = "";

    /**
     * Unlike the two flushed-with flags, this has no initializer and stays null unless JSON or the
     * helper supplies a value.
     */
    @SerializedName(value = FIELD_HEPALEAN_AMOUNT, alternate = {"lumen1_hepalean_amount", "lumen2_hepalean_amount", "lumen3_hepalean_amount"})
    private String _hepaleanAmount;

    @SerializedName(FIELD_INFUSION_ID)
    @PersistedField
    private String _infusionId;

    @SerializedName(FIELD_INFUSION_MAINTENANCE_ID)
    @PersistedField
    private String _infusionMaintenanceId;

    /**
     * Has no alternate keys; when built from form fields, its value comes from the constructor
     * argument instead.
     */
    @SerializedName(FIELD_LUMEN)
    private String _lumen;

    @SerializedName(value = FIELD_REASON_FLUSH, alternate = {"lumen1_reason_flush", "lumen2_reason_flush", "lumen3_reason_flush"})
    private String _reasonFlush;

    @SerializedName(value = FIELD_SALINE_AMOUNT, alternate = {"lumen1_saline_amount", "lumen2_saline_amount", "lumen3_saline_amount"})
    private String _salineAmount;

    /**
     * Only Gson sets this, so getId returns null for an entry built from wizard form fields.
     */
    @SerializedName(FIELD_ID)
    private String _id;

    @Override
    public String getId() {
        return _id;
    }

    /**
     * Constructs a new <tt>ACInfusionMaintenanceLumen</tt> for the specified infusion and lumen.
     *
     * @param infusionId  identifier of the root infusion to which this maintenance lumen relates
     * @param lumen       identifies the lumen to which this maintenance lumen relates
     * @param formFields  maintenance wizard form field entities
     * @param fieldHelper helper specific to extracting infusion maintenance lumen fields
     * @throws Exception if the fields cannot be set from the form fields
     */
    public ACInfusionMaintenanceLumen(String infusionId, String lumen, Collection<ACFormField> formFields, ACClinicalFormFieldHelper<ACInfusionMaintenanceLumen> fieldHelper) throws Exception {
        // The identity fields are assigned before the helper runs; if the helper throws, the
        // exception leaves the constructor, so no partly filled instance is returned.
        _infusionId = infusionId;
        _lumen = lumen;
        setFields(fieldHelper, formFields);
    }

    /**
     * Do not instantiate. GSON only.
     */
    @SuppressWarnings("unused")
    private ACInfusionMaintenanceLumen() {
        // Required by GSON
    }

    public String getFlushedWithHepalean() {
        return _flushedWithHepalean;
    }

    public String getFlushedWithSaline() {
        return _flushedWithSaline;
    }

    public String getHepaleanAmount() {
        return _hepaleanAmount;
    }

    public String getInfusionId() {
        return _infusionId;
    }

    public String getInfusionMaintenanceId() {
        return _infusionMaintenanceId;
    }

    public String getLumen() {
        return _lumen;
    }

    public String getReasonFlush() {
        return _reasonFlush;
    }

    public String getSalineAmount() {
        return _salineAmount;
    }

    /**
     * Passes the class and this instance so the helper writes onto this object; it can be called
     * again later to reapply a new set of form fields, and helper exceptions propagate.
     */
    public void setFields(ACClinicalFormFieldHelper<ACInfusionMaintenanceLumen> fieldHelper, Collection<ACFormField> formFields) throws Exception {
        fieldHelper.setFields(formFields, ACInfusionMaintenanceLumen.class, this);
    }
}
