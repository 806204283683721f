/*
 * Holds one treatment visit for a wound, tied to it by a wound id, and maps each field to JSON
 * under the FIELD_ keys through Gson's @SerializedName. The public constructor stamps creator,
 * updater and wound id, then has the helper fill the rest from form fields. Apart from that, only
 * setCreatedByName changes state after construction; everything else is read through getters.
 * Length, width and depth start at 0.0 and amount at a single space, while the other values start
 * null until filled.
 */
package com.draderen.careworkerapp.data_legacy.model.woundcare;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

public class ACWoundTreatment extends SummarizableEntity<String> {
    /**
     * Fixed serialVersionUID; changing it breaks reading instances that were Java-serialized with
     * the old value.
     */
    private static final long serialVersionUID = -4887345092295655371L;

    public static final String FIELD_WOUND_ID = "wound_id";
    public static final String FIELD_SWAB_DATE = "swab_date";
    public static final String FIELD_CULTURE_SENSITIVITY_SWAB = "culture_sensitivity_swab";
    public static final String FIELD_VISIT_NUMBER = "visit_number";
    public static final String FIELD_HEALING_PERCENTAGE = "healing_percentage";
    public static final String FIELD_INITIAL_AREA = "initial_area";
    public static final String FIELD_LENGTH = "length";
    public static final String FIELD_WIDTH = "width";
    public static final String FIELD_AREA = "area";
    public static final String FIELD_DEPTH = "depth";
    public static final String FIELD_DATE_COMPLETE= "date_complete";
    public static final String FIELD_TUNNELING= "tunneling";
    public static final String FIELD_TUNNELING_CLOCK= "tunneling_clock";
    public static final String FIELD_TUNNELING_DEPTH = "tunneling_depth";
    public static final String FIELD_OTHER = "other";
    public static final String FIELD_OTHER_PERCENTAGE = "other_percentage";
    public static final String FIELD_AMOUNT = "amount";
    public static final String FIELD_NON_APPLICABLE = "non_applicable";
    public static final String FIELD_PACKING = "packing";
    public static final String FIELD_UNDERMINING = "undermining";
    public static final String FIELD_UNDERMINING_CLOCK = "undermining_clock";
    public static final String FIELD_UNDERMINING_DEPTH = "undermining_depth";
    public static final String FIELD_OFF_LOADING = "off_loading";
    public static final String FIELD_OFF_LOADING_TYPE = "off_loading_type";
    public static final String FIELD_PATIENT_TEACHING = "patient_teaching";
    public static final String FIELD_CREATED_BY = "created_by";
    public static final String FIELD_CREATED_BY_NAME = "created_by_name";
    public static final String FIELD_UPDATED_BY = "updated_by";

    /**
     * The three tissue-colour keys, each stored as a string value.
     */
    public static final String FIELD_RED_PINK_HYPER = "red_pink_hyper";
    public static final String FIELD_GREEN_YELLOW = "green_yellow";
    public static final String FIELD_BLACK_ESCHAR = "black_eschar";

    /**
     * margins and periwound map to string lists, so several values can be recorded at once.
     */
    public static final String FIELD_MARGINS = "margins";
    public static final String FIELD_PERIWOUND = "periwound";
    public static final String FIELD_PERIWOUND_OTHER = "periwound_other";

    //疼痛
    public static final String FIELD_PAIN = "pain";
    //皮肤敏感度
    public static final String FIELD_SKIN_SENSATION = "skin_sensation";
    //气味
    public static final String FIELD_ODOUR = "odour";
    // 渗出液
    public static final String FIELD_EXUDATE = "exudate";



    @SerializedName("id")
    private String _id;

    /**
     * Set from the constructor's woundId argument. It is a String, the same type as
     * ACWoundCare.getId.
     */
    @SerializedName(FIELD_WOUND_ID)
    @PersistedField
    private String _woundId;

    @SerializedName(FIELD_SWAB_DATE)
    private String _swabDate;

    @SerializedName(FIELD_CULTURE_SENSITIVITY_SWAB)
    private Boolean _cultureSensitivitySwab;

    @SerializedName(FIELD_VISIT_NUMBER)
    private Integer _visitNumber;

    /**
     * Float, whereas ACWoundCare keeps its latest healing percentage as Double. Moving values
     * between them converts between the two types.
     */
    @SerializedName(FIELD_HEALING_PERCENTAGE)
    private Float _healingPercent;

    @SerializedName(FIELD_INITIAL_AREA)
    private Float _initialArea;

    /**
     * The initializer runs in both constructors, so length, width and depth read 0.0 rather than
     * null until something assigns them.
     */
    @SerializedName(FIELD_LENGTH)
    @PersistedField
    private Float _length = 0.0f;

    @SerializedName(FIELD_WIDTH)
    @PersistedField
    private Float _width = 0.0f;

    /**
     * No initializer and nothing here derives it from length and width. For example, length 4 and
     * width 3 still leave area null unless JSON or the helper sets it.
     */
    @SerializedName(FIELD_AREA)
    private Float _area;

    @SerializedName(FIELD_DEPTH)
    @PersistedField
    private Float _depth = 0.0f;

    /**
     * getCreatedDate returns this value, so the "created" date of a treatment is its
     * date_complete.
     */
    @SerializedName(FIELD_DATE_COMPLETE)
    private Date _completeDate;

    @SerializedName(FIELD_TUNNELING)
    private String _tunneling;

    @SerializedName(FIELD_TUNNELING_CLOCK)
    private String _tunnelingClock;

    /**
     * Boxed Float without a default, so unlike depth it can be null.
     */
    @SerializedName(FIELD_TUNNELING_DEPTH)
    private Float  _tunnelingDepth;

    @SerializedName(FIELD_OTHER)
    private String _other;

    @SerializedName(FIELD_OTHER_PERCENTAGE)
    private String _otherPercentage;

    /**
     * Starts as a single space, not empty or null, so checks with isEmpty() see it as filled.
     */
    @SerializedName(FIELD_AMOUNT)
    @PersistedField
    private String _amount = " ";

    @SerializedName(FIELD_NON_APPLICABLE)
    private Boolean _nonApplicable;

    @SerializedName(FIELD_PACKING)
    private String _packing;

    @SerializedName(FIELD_UNDERMINING)
    private String _undermining;

    @SerializedName(FIELD_UNDERMINING_CLOCK)
    private String _underminingClock;

    @SerializedName(FIELD_UNDERMINING_DEPTH)
    private Float _underminingDepth;

    @SerializedName(FIELD_OFF_LOADING)
    private String _offloading;

    @SerializedName(FIELD_OFF_LOADING_TYPE)
    private String _offloadingType;

    @SerializedName(FIELD_PATIENT_TEACHING)
    private String _patientTeaching;

    @SerializedName(FIELD_RED_PINK_HYPER)
    @PersistedField
    private String _redPinkHyper;

    @SerializedName(FIELD_GREEN_YELLOW)
    @PersistedField
    private String _greenYellow;

    @SerializedName(FIELD_BLACK_ESCHAR)
    @PersistedField
    private String _blackEschar;

    /**
     * getMargins returns this list itself, so a caller that changes it changes this object.
     */
    @SerializedName(FIELD_MARGINS)
    @PersistedField
    private List<String> _margins;

    /**
     * Also returned as is by getPeriwound; free text for periwound goes in _periwoundOther.
     */
    @SerializedName(FIELD_PERIWOUND)
    @PersistedField
    private List<String> _periwounds;

    @SerializedName(FIELD_PERIWOUND_OTHER)
    private String _periwoundOther;

    /**
     * Integer score, null until set.
     */
    @SerializedName(FIELD_PAIN)
    @PersistedField
    private Integer _pain;

    @SerializedName(FIELD_SKIN_SENSATION)
    @PersistedField
    private String _skinSensation;

    @SerializedName(FIELD_ODOUR)
    @PersistedField
    private String _odour;

    /**
     * Like margins, a list of codes handed out directly by getExudates.
     */
    @SerializedName(FIELD_EXUDATE)
    private List<String> _exudates;

    @PersistedField
    @SerializedName(FIELD_CREATED_BY)
    private Integer _createdBy;

    @SerializedName(FIELD_UPDATED_BY)
    @PersistedField
    private Integer _updatedBy;

    /**
     * Not set by either constructor; filled only through JSON or setCreatedByName.
     */
    @ExposedField
    @SerializedName(FIELD_CREATED_BY_NAME)
    private String _createdByName;



    /**
     * Leaves only the initialized fields (length, width, depth, amount) non-null. Only code in
     * this package can call it.
     */
    ACWoundTreatment() {

    }

    @Override
    public String getId() {
        return _id;
    }


    /**
     * userId is stored as both creator and updater. The helper runs last, so values it writes to
     * these fields win, and any exception from it propagates before the object is returned.
     */
    public ACWoundTreatment(int userId, String woundId, Collection<ACFormField> fields, ACClinicalFormFieldHelper<ACWoundTreatment> helper) throws Exception {
        _createdBy = userId;
        _updatedBy = userId;
        _woundId = woundId;

        setFields(helper, fields);
    }

    public String getAmount() {
        return _amount;
    }

    public Float getArea() {
        return _area;
    }

    public String getBlackEschar() {
        return _blackEschar;
    }

    public Integer getCreatedBy() {
        return _createdBy;
    }

    public String getCreatedByName() {
        return _createdByName;
    }

    /**
     * Returns the date_complete field, not a separate creation timestamp.
     */
    public Date getCreatedDate() {
        return _completeDate;
    }

    public Float getDepth() {
        return _depth;
    }

    public List<String> getExudates() {
        return _exudates;
    }

    public String getGreenYellow() {
        return _greenYellow;
    }

    public Float getHealingPercent() {
        return _healingPercent;
    }

    public Float getInitialArea() {
        return _initialArea;
    }

    public Float getLength() {
        return _length;
    }

    public List<String> getMargins() {
        return _margins;
    }

    public String getOdour() {
        return _odour;
    }

    public String getOffLoading() {
        return _offloading;
    }

    public String getOffLoadingType() {
        return _offloadingType;
    }

    public String getOther() {
        return _other;
    }

    public String getOtherPercent() {
        return _otherPercentage;
    }

    public String getPacking() {
        return _packing;
    }

    public Integer getPain() {
        return _pain;
    }

    public String getPatientTeaching() {
        return _patientTeaching;
    }

    public List<String> getPeriwound() {
        return _periwounds;
    }

    public String getPeriwoundOther() {
        return _periwoundOther;
    }

    public String getRedPinkHyper() {
        return _redPinkHyper;
    }

    public String getSkinSensation() {
        return _skinSensation;
    }

    public String getSwabDate() {
        return _swabDate;
    }

    public String getTunneling() {
        return _tunneling;
    }

    public String getTunnelingClock() {
        return _tunnelingClock;
    }

    public Float getTunnelingDepth() {
        return _tunnelingDepth;
    }

    public String getUndermining() {
        return _undermining;
    }

    public String getUnderminingClock() {
        return _underminingClock;
    }

    public Float getUnderminingDepth() {
        return _underminingDepth;
    }

    public Integer getUpdatedBy() {
        return _updatedBy;
    }

    public Integer getVisitNumber() {
        return _visitNumber;
    }

    public Float getWidth() {
        return _width;
    }

    public String getWoundId() {
        return _woundId;
    }

    /**
     * Returns the boxed value, which may be null, unlike ACWoundCare.getCompression. Unboxing it
     * directly can throw a NullPointerException.
     */
    public Boolean isCultureSensitivitySwab() {
        return _cultureSensitivitySwab;
    }

    /**
     * Same rule as isCultureSensitivitySwab: null means the value was never supplied.
     */
    public Boolean isNonApplicable() {
        return _nonApplicable;
    }

    public void setCreatedByName(String createdByName) {
        _createdByName = createdByName;
    }

    /**
     * Delegates entirely to the helper, passing this class and instance. Which fields change
     * depends on the helper.
     */
    public void setFields(ACClinicalFormFieldHelper<ACWoundTreatment> helper, Collection<ACFormField> fields) throws Exception {
        helper.setFields(fields, ACWoundTreatment.class, this);
    }
}
