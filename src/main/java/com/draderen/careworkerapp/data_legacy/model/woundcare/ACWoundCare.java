/*
 * Holds one wound record for a client, read from and written to JSON under the keys in the FIELD_
 * constants through Gson's @SerializedName. A new record is made from form input: the public
 * constructor stamps creator, updater and client, then passes the field collection, this class and
 * the instance to the helper's setFields. Local copies of the body and clock images are tracked by
 * file path, and the delete methods remove each file and clear its path. The SummarySource methods
 * give an identifier, the type key "wound_care" and a display name built from the name, a
 * localized location label and the frequency.
 */
package com.draderen.careworkerapp.data_legacy.model.woundcare;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

import app.serialization.SummarySource;

import clinical.LabelProvider;

import app.text.util.AndroidStringResolver;

public class ACWoundCare extends SummarizableEntity<String> implements SummarySource {
    /**
     * Fixed serialVersionUID; changing it makes instances that were Java-serialized with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 8705966640441814820L;

    public static final String FIELD_PATIENT_ID = "patient_id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_LOCATION = "location";
    public static final String FIELD_LOCATION_OTHER = "location_other";
    public static final String FIELD_STAGE = "stage";
    public static final String FIELD_BODY_IMAGE_ID = "body_image_id";
    public static final String FIELD_BODY_IMAGE_URL = "body_image_url";
    public static final String FIELD_BODY_IMAGE_FILE_PATH = "body_image_file_path";
    public static final String FIELD_CLOCK_IMAGE_ID = "clock_image_id";
    public static final String FIELD_CLOCK_IMAGE_URL = "clock_image_url";
    public static final String FIELD_CLOCK_IMAGE_FILE_PATH = "clock_image_file_path";
    public static final String FIELD_WOUND_STATUS = "wound_status";
    public static final String FIELD_FREQUENCY = "frequency";
    public static final String FIELD_TOTAL_VISITS_PERMITTED = "total_visits_permitted";
    public static final String FIELD_TREATMENT_PROTOCOL = "treatment_protocol";
    public static final String FIELD_ACUITY = "acuity";
    public static final String FIELD_ABPI = "abpi";
    public static final String FIELD_COMPRESSION = "compression";
    public static final String FIELD_COMPRESSION_TYPE = "compression_type";
    public static final String FIELD_COMPRESSION_START_DATE = "compression_start_date";
    public static final String FIELD_CREATED_BY = "created_by";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_UPDATED_BY = "updated_by";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_CREATED_BY_NAME = "created_by_name";
    public static final String FIELD_TREATMENT_COUNT = "treatment_count";
    public static final String FIELD_LATEST_HEALING_PERCENT = "latest_healing_percentage";
    public static final String FIELD_LATEST_TREATMENT_DATE = "latest_treatment_date";
    public static final String FIELD_LATEST_SWAB_DATE = "latest_swab_date";
    public static final String FIELD_TREATMENT_STATUS = "treatment_status";


    @SerializedName("id")
    private String _id;

    /**
     * Held as Integer so a missing patient_id stays null; the public constructor always assigns it
     * from an int.
     */
    @SerializedName(FIELD_PATIENT_ID)
    @PersistedField
    private Integer _clientId;
    @SerializedName(FIELD_NAME)
    @PersistedField
    private String _name;
    @SerializedName(FIELD_TYPE)
    @PersistedField
    private String _type;
    @SerializedName(FIELD_LOCATION)
    @PersistedField
    private String _location;
    @SerializedName(FIELD_LOCATION_OTHER)
    private String _locationOther;
    @SerializedName(FIELD_STAGE)
    private Integer _stage;
    @SerializedName(FIELD_BODY_IMAGE_ID)
    private Integer _bodyImageId;
    @SerializedName(FIELD_BODY_IMAGE_URL)
    private String _bodyImageUrl;
    /**
     * Path to a local image file. deleteBodyImageFile deletes that file and sets this back to
     * null.
     */
    @ExposedField
    @SerializedName(FIELD_BODY_IMAGE_FILE_PATH)
    private String _bodyImageFilePath;
    @SerializedName(FIELD_CLOCK_IMAGE_ID)
    private Integer _clockImageId;
    @SerializedName(FIELD_CLOCK_IMAGE_URL)
    private String _clockImageUrl;
    @ExposedField
    @SerializedName(FIELD_CLOCK_IMAGE_FILE_PATH)
    private String _clockImageFilePath;
    @SerializedName(FIELD_WOUND_STATUS)
    @PersistedField
    private String _status;
    @PersistedField
    @SerializedName(FIELD_FREQUENCY)
    private String _frequency;
    @PersistedField
    @SerializedName(FIELD_TOTAL_VISITS_PERMITTED)
    private String _totalVisitsPermitted;
    @PersistedField
    @SerializedName(FIELD_TREATMENT_PROTOCOL)
    private String _treatmentProtocol;
    @PersistedField
    @SerializedName(FIELD_ACUITY)
    private String _acuity;
    @SerializedName(FIELD_ABPI)
    private String _abpi;
    /**
     * Boxed, so an absent key leaves null; getCompression reads null as false.
     */
    @SerializedName(FIELD_COMPRESSION)
    private Boolean _compression;
    @SerializedName(FIELD_COMPRESSION_TYPE)
    private String _compressionType;
    /**
     * Kept as text, not parsed into a Date like created_at, so any date format is passed through
     * as received.
     */
    @SerializedName(FIELD_COMPRESSION_START_DATE)
    private String _compressionStartDate;
    @PersistedField
    @SerializedName(FIELD_CREATED_BY)
    private Integer _createdBy;
    @PersistedField
    @SerializedName(FIELD_CREATED_AT)
    private Date _createdAt;
    @SerializedName(FIELD_TREATMENT_COUNT)
    private Integer _treatmentCount;
    @SerializedName(FIELD_UPDATED_BY)
    private Integer _updatedBy;
    @SerializedName(FIELD_UPDATED_AT)
    private Date _updatedAt;
    @SerializedName(FIELD_LATEST_HEALING_PERCENT)
    private Double _latestHealingPercent;
    @SerializedName(FIELD_LATEST_TREATMENT_DATE)
    private Date _latestTreatmentDate;
    @SerializedName(FIELD_LATEST_SWAB_DATE)
    private Date _latestSwabDate;
    @PersistedField
    @SerializedName(FIELD_TREATMENT_STATUS)
    private String _treatmentStatus;

    /**
     * Leaves every field null. Only code in this package can call it, so code outside the package
     * builds records through the form constructor.
     */
    ACWoundCare() {

    }

    @Override
    public String getId() {
        return _id;
    }

    /**
     * userId goes into both creator and updater, so a new record starts as last updated by its
     * creator. These three assignments run before setFields, so any value the helper writes to the
     * same fields replaces them. Any exception from the helper propagates, and no object is
     * returned.
     */
    public ACWoundCare(int userId, int clientId, Collection<ACFormField> fields, ACClinicalFormFieldHelper<ACWoundCare> helper) throws Exception {
        _createdBy = userId;
        _updatedBy = userId;
        _clientId = clientId;

        setFields(helper, fields);
    }

    /**
     * Returns true when no path is set. Otherwise it returns File.delete's result, for example
     * false if the file is already gone. The path is cleared even when the delete fails, so a
     * second call returns true without touching the disk.
     */
    public boolean deleteBodyImageFile() {
        boolean res = true;
        if (_bodyImageFilePath != null) {
            File imgFile = new File(_bodyImageFilePath);
            res = imgFile.delete();
            _bodyImageFilePath = null;
        }

        return res;
    }

    /**
     * Same rules as deleteBodyImageFile, applied to the clock image path: true when there is
     * nothing to delete, and the path is cleared whatever delete returns.
     */
    public boolean deleteClockImageFile() {
        boolean res = true;
        if (_clockImageFilePath != null) {
            File imgFile = new File(_clockImageFilePath);
            res = imgFile.delete();
            _clockImageFilePath = null;
        }

        return res;
    }

    public String getABPI() {
        return _abpi;
    }

    public String getAcuity() {
        return _acuity;
    }

    public String getBodyImageFilePath() {
        return _bodyImageFilePath;
    }

    public Integer getBodyImageId() {
        return _bodyImageId;
    }

    public String getBodyImageUrl() {
        return _bodyImageUrl;
    }

    public Integer getClientId() {
        return _clientId;
    }

    public String getClockImageFilePath() {
        return _clockImageFilePath;
    }

    public Integer getClockImageId() {
        return _clockImageId;
    }

    public String getClockImageUrl() {
        return _clockImageUrl;
    }

    /**
     * Unboxes safely: a null Boolean and false both give false, so callers never get a
     * NullPointerException here.
     */
    public boolean getCompression() {
        return _compression != null && _compression;
    }

    public String getCompressionStartDate() {
        return _compressionStartDate;
    }

    public String getCompressionType() {
        return _compressionType;
    }

    public Integer getCreatedBy() {
        return _createdBy;
    }

    /**
     * Returns the created_at value.
     */
    public Date getCreatedDate() {
        return _createdAt;
    }

    public String getFrequency() {
        return _frequency;
    }

    public Double getLatestHealingPercent() {
        return _latestHealingPercent;
    }

    public Date getLatestSwabDate() {
        return _latestSwabDate;
    }

    public Date getLatestTreatmentDate() {
        return _latestTreatmentDate;
    }

    public String getLocation() {
        return _location;
    }

    public String getLocationOther() {
        return _locationOther;
    }

    public String getName() {
        return _name;
    }

    public Integer getStage() {
        return _stage;
    }

    public String getStatus() {
        return _status;
    }

    public String getTotalVisitsPermitted() {
        return _totalVisitsPermitted;
    }

    public Integer getTreatmentCount() {
        return _treatmentCount;
    }

    public String getTreatmentProtocol() {
        return _treatmentProtocol;
    }

    public String getTreatmentStatus() {
        return _treatmentStatus;
    }

    public String getType() {
        return _type;
    }

    public Integer getUpdatedBy() {
        return _updatedBy;
    }

    /**
     * Returns the updated_at value.
     */
    public Date getUpdatedDate() {
        return _updatedAt;
    }

    public void setBodyImageId(Integer bodyImageId) {
        _bodyImageId = bodyImageId;
    }

    public void setClockImageId(Integer clockImageId) {
        _clockImageId = clockImageId;
    }

    /**
     * Delegates entirely to the helper, so which fields change and what exceptions arise depend on
     * the helper's setFields.
     */
    public void setFields(ACClinicalFormFieldHelper<ACWoundCare> helper, Collection<ACFormField> fields) throws Exception {
        helper.setFields(fields, ACWoundCare.class, this);
    }


    public void setId(String id) {
        _id = id;
    }

    /**
     * Same value as getId, so it is null until JSON or setId supplies an id.
     */
    @Override
    public String summaryIdentifier() {
        return _id;
    }

    @Override
    public String summaryType() {
        return "wound_care";
    }

    /**
     * Builds the resource key by appending the location code. For example, "heel_lt" gives
     * "wound_care_location_heel_lt", and with name "Ulcer A" and frequency "daily" the result is
     * "Ulcer A (<label>, daily)". String.format prints a null name or frequency as "null", and a
     * null location gives the key "wound_care_location_null".
     */
    @Override
    public String summaryName(AndroidStringResolver stringResolver, LabelProvider labelProvider) {
        return String.format("%s (%s, %s)",
                _name,
                stringResolver.getStringByKey("wound_care_location_" + _location),
                _frequency);
    }

    @Override
    public String summaryDesc() {
        return "";
    }

    /**
     * Returns null rather than an empty map, so callers must check for null before reading extras.
     */
    @Override
    public Map<String, String> summaryExtras() {
        return null;
    }
}
