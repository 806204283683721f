/*
 * Models one medication order for a patient, carrying dosing, delivery, schedule, discrepancy and
 * audit values. Instances are built either by Gson, which fills fields through the @SerializedName
 * keys, or by the public constructor. That constructor stamps the audit fields and then hands form
 * input to an ACClinicalFormFieldHelper, which writes onto this object. Most accessors return the
 * stored value unchanged, while the three flag getters turn a null Boolean into false. As a
 * SummarySource it builds a display name from the medication, its resolved route and its resolved
 * time instructions, and reports a fixed type string.
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

import android.text.TextUtils;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.text.util.AndroidStringResolver;
import clinical.LabelProvider;
import ixrorix.ExposedField;
import ixrorix.PersistedField;
import app.serialization.SummarySource;

/**
 * ACMedication object
 */
public class ACMedication extends SummarizableEntity<String> implements SummarySource
{
    public static final String KEY_ADMINISTERED_BY_NURSE = "administered_by_nurse";
    public static final String KEY_ADMINISTRATION_TIMES = "administration_times";
    public static final String KEY_ADMINISTRATOR = "administrator";
    public static final String KEY_BASAL_RATE_RANGE = "basal_rate_range";
    public static final String KEY_BOLUS_RATE_RANGE = "bolus_rate_range";
    public static final String KEY_BOLUS_FREQUENCY = "bolus_frequency";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_CONCENTRATION = "concentration";
    public static final String KEY_COUNT_ADMINISTERED_TODAY = "count_administered_today";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_CREATED_EMPLOYEE_ID = "created_employee_id";
    public static final String KEY_CREATED_EMPLOYEE_NAME = "created_employee_name";
    public static final String KEY_DELIVERY_MODE = "delivery_mode";
    public static final String KEY_DELIVERY_MODE_OTHER = "delivery_mode_other";
    public static final String KEY_DISCREPANCY = "discrepancy";
    public static final String KEY_DISCREPANCY_NOTE = "discrepancy_note";
    public static final String KEY_DISCREPANCY_STATUS = "discrepancy_status";
    public static final String KEY_DOSAGE_TYPE = "dosage_type";
    public static final String KEY_DOSE = "dose";
    public static final String KEY_END_DATE = "end_date";
    public static final String KEY_END_DATE_UNKNOWN = "end_date_unknown";
    public static final String KEY_LAST_ADMINISTERED_AT = "last_administered_at";
    public static final String KEY_HIGH_ALERT = "high_alert";
    public static final String KEY_INFORMATION_SOURCE = "information_source";
    public static final String KEY_MAX_BOLUSES = "max_boluses";
    public static final String KEY_MEDICATION = "medication";
    public static final String KEY_MEDICATION_TYPE = "medication_type";
    public static final String KEY_ORDERING_PHYSICIAN = "ordering_physician";
    public static final String KEY_PATIENT_ID = "patient_id";
    public static final String KEY_PCA_SPECIAL_INSTRUCTIONS = "pca_special_instructions";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_SPECIAL_INSTRUCTIONS = "special_instructions";
    public static final String KEY_START_DATE = "start_date";
    public static final String KEY_START_DATE_UNKNOWN = "start_date_unknown";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TIME_INSTRUCTION = "time_instruction";
    public static final String KEY_UPDATED_AT = "updated_at";
    public static final String KEY_UPDATED_EMPLOYEE_ID = "updated_employee_id";

    private static final long serialVersionUID = -777380519658703808L;

    @SerializedName(KEY_ADMINISTERED_BY_NURSE)
    private String _administeredByNurse;
    @SerializedName(KEY_ADMINISTRATION_TIMES)
    private String _administrationTimes;
    @SerializedName(KEY_ADMINISTRATOR)
    private String _administrator;
    @SerializedName(KEY_BASAL_RATE_RANGE)
    private String _basalRateRange;
    @SerializedName(KEY_BOLUS_RATE_RANGE)
    private String _bolusRateRange;
    @SerializedName(KEY_BOLUS_FREQUENCY)
    private String _bolusFrequency;
    @SerializedName(KEY_COMMENTS)
    private String _comments;
    @SerializedName(KEY_CONCENTRATION)
    private String _concentration;
    /**
     * Boxed Integer, so an absent key stays null rather than 0; callers of
     * getCountAdministeredToday must handle null.
     */
    @SerializedName(KEY_COUNT_ADMINISTERED_TODAY)
    private Integer _countAdministeredToday;
    @PersistedField
    @SerializedName(KEY_CREATED_AT)
    private Date _createdAt;
    @PersistedField
    @SerializedName(KEY_CREATED_EMPLOYEE_ID)
    private Integer _createdEmployeeId;
    @SerializedName(KEY_CREATED_EMPLOYEE_NAME)
    @ExposedField
    private String _createdEmployeeName;
    @SerializedName(KEY_DELIVERY_MODE)
    private String _deliveryMode;
    @SerializedName(KEY_DELIVERY_MODE_OTHER)
    private String _deliveryModeOther;
    @SerializedName(KEY_DISCREPANCY)
    private String _discrepancy;
    @SerializedName(KEY_DISCREPANCY_NOTE)
    private String _discrepancyNote;
    @SerializedName(KEY_DISCREPANCY_STATUS)
    private String _discrepancyStatus;
    @SerializedName(KEY_DOSAGE_TYPE)
    private String _dosageType;
    @PersistedField
    @SerializedName(KEY_DOSE)
    private String _dose;
    /**
     * Start and end dates are kept as raw strings, unlike the audit timestamps, which are Date.
     * This class does no parsing or ordering check on them.
     */
    @SerializedName(KEY_END_DATE)
    private String _endAt;
    /**
     * Nullable flag; isEndDateUnknown maps null to false, and the high-alert and start-unknown
     * flags follow the same rule.
     */
    @SerializedName(KEY_END_DATE_UNKNOWN)
    private Boolean _isEndUnknown;
    @SerializedName(KEY_LAST_ADMINISTERED_AT)
    private Date _lastAdministeredAt;
    @SerializedName(KEY_HIGH_ALERT)
    private Boolean _isHighAlert;
    @SerializedName(KEY_INFORMATION_SOURCE)
    private String _informationSource;
    @SerializedName(KEY_MAX_BOLUSES)
    private String _maxBoluses;
    @PersistedField
    @SerializedName(KEY_MEDICATION)
    private String _medication;
    @PersistedField
    @SerializedName(KEY_MEDICATION_TYPE)
    private String _medicationType;
    @SerializedName(KEY_ORDERING_PHYSICIAN)
    private String _orderingPhysician;
    @SerializedName(KEY_PCA_SPECIAL_INSTRUCTIONS)
    private String _pcaSpecialInstructions;
    @PersistedField
    @SerializedName(KEY_ROUTE)
    private String _route;
    @SerializedName(KEY_SPECIAL_INSTRUCTIONS)
    private String _specialInstructions;
    @SerializedName(KEY_START_DATE)
    private String _startAt;
    @SerializedName(KEY_START_DATE_UNKNOWN)
    private Boolean _isStartUnknown;
    @PersistedField
    @SerializedName(KEY_STATUS)
    private String _status;
    /**
     * Each entry is a string key, which summaryName later translates through the string resolver.
     */
    @SerializedName(KEY_TIME_INSTRUCTION)
    private List<String> _timeInstruction;
    @PersistedField
    @SerializedName(KEY_UPDATED_AT)
    private Date _updatedAt;
    @PersistedField
    @SerializedName(KEY_UPDATED_EMPLOYEE_ID)
    private Integer _updatedEmployeeId;

    /**
     * Uses the same JSON name as KEY_PATIENT_ID; the constructor's patientId argument lands here.
     */
    @SerializedName("patient_id")
    private Integer _clientId;

    /**
     * Returned by both getId and summaryIdentifier. The constructor does not set it, so unless the
     * field helper writes it, a freshly built record reports a null id.
     */
    @SerializedName("id")
    private String _id;

    private ACClinicalFormFieldHelper _fieldHelper;

    @Override
    public String getId()
    {
        return _id;
    }

    /**
     * Default constructor
     */
    ACMedication()
    {

    }

    /**
     * Records the same employee as both creator and updater, and gives both timestamps the current
     * time. These are two separate Date objects, which may differ by a millisecond. setFields runs
     * last, so any of these values it also writes is replaced by the form data. Any exception from
     * the helper propagates, and no object is returned.
     */
    public ACMedication(int employeeId,
                        int patientId,
                        Collection<ACFormField> fields,
                        ACClinicalFormFieldHelper<ACMedication> fieldHelper
    ) throws Exception
    {
        _createdEmployeeId = employeeId;
        _createdAt = new Date();
        _updatedEmployeeId = employeeId;
        _updatedAt = new Date();
        _clientId = patientId;
        this.setFields(fieldHelper, fields);
    }

    public String getAdministeredBy()
    {
        return _administeredByNurse;
    }

    public String getAdministrationTimes()
    {
        return _administrationTimes;
    }

    public String getBasalRateRange() { return _basalRateRange; }

    public String getBolusFrequency() { return _bolusFrequency; }

    public String getBolusRateRange() { return _bolusRateRange; }

    public String getComments()
    {
        return _comments;
    }

    public String getConcentration()
    {
        return _concentration;
    }

    public Integer getCountAdministeredToday()
    {
        return _countAdministeredToday;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this record; the same
     * holds for getLastAdministeredDate.
     */
    public Date getCreatedDate()
    {
        return _createdAt;
    }

    public Integer getCreatedEmployeeId()
    {
        return _createdEmployeeId;
    }

    public String getCreatedEmployeeName()
    {
        return _createdEmployeeName;
    }

    public String getDeliveryMode()
    {
        return _deliveryMode;
    }

    public String getDeliveryModeOther()
    {
        return _deliveryModeOther;
    }

    public String getDiscrepancy()
    {
        return _discrepancy;
    }

    public String getDiscrepancyNote()
    {
        return _discrepancyNote;
    }

    public String getDiscrepancyProfessionalNotified()
    {
        return _administrator;
    }

    public String getDiscrepancyStatus()
    {
        return _discrepancyStatus;
    }

    public String getDosageType()
    {
        return _dosageType;
    }

    public String getDose()
    {
        return _dose;
    }

    public String getEndDate()
    {
        return _endAt;
    }

    public String getInformationSource()
    {
        return _informationSource;
    }

    public Date getLastAdministeredDate() { return _lastAdministeredAt; }

    public String getMaxBolusesPerHour() { return _maxBoluses; }

    public String getMedication() { return _medication; }

    public String getMedicationType()
    {
        return _medicationType;
    }

    public String getOrderingPhysician()
    {
        return _orderingPhysician;
    }

    public String getPcaSpecialInstructions() { return _pcaSpecialInstructions; }

    public String getRoute() {return _route;}

    public String getSpecialInstructions() { return _specialInstructions; }

    public String getStartDate()
    {
        return _startAt;
    }

    public String getStatus()
    {
        return _status;
    }

    /**
     * Returns the live list, possibly null; changes made by a caller show up in the next
     * summaryName.
     */
    public List<String> getTimeInstructions()
    {
        return _timeInstruction;
    }

    /**
     * Null-safe unboxing: a missing flag reads as false instead of throwing.
     */
    public boolean isEndDateUnknown()
    {
        return _isEndUnknown != null && _isEndUnknown;
    }

    public boolean isHighAlert()
    {
        return _isHighAlert != null && _isHighAlert;
    }

    public boolean isStartDateUnknown()
    {
        return _isStartUnknown != null && _isStartUnknown;
    }

    public void setCreatedEmployeeName(String p_createdEmployeeName)
    {
        _createdEmployeeName = p_createdEmployeeName;
    }

    /**
     * Delegates all mapping to the helper, passing the class token and this instance so it can
     * write matching fields. It can be called again to overlay new form values on an existing
     * record.
     */
    public void setFields(ACClinicalFormFieldHelper<ACMedication> fieldHelper, Collection<ACFormField> fields) throws Exception
    {
        fieldHelper.setFields(fields, ACMedication.class, this);
    }

    @Override
    public String summaryDesc() {
        // Always empty: medication summaries carry no description.
        return "";
    }

    @Override
    public Map<String, String> summaryExtras() {
        // Returns null rather than an empty map, so consumers must check for null before
        // iterating.
        return null;
    }

    @Override
    public String summaryIdentifier() {
        return _id;
    }

    @Override
    public String summaryName(AndroidStringResolver stringResolver, LabelProvider labelProvider) {

        // Each time-instruction key is translated in list order; a null list leaves this empty.
        List<String> _list = new ArrayList<>();
        if (_timeInstruction != null)
        {
            for (String item : _timeInstruction)
            {
                _list.add(stringResolver.getStringByKey(item));
            }
        }
        // For example, medication "Aspirin", a route key resolving to "Oral" and instructions
        // resolving to "Morning" and "Night" give "Aspirin (Oral, Morning,Night)". The join uses a
        // comma with no space, and an empty list yields "Aspirin (Oral, )". A null _medication is
        // printed as the text null by String.format.
        return String.format("%s (%s, %s)",
                _medication, stringResolver.getStringByKey(_route), TextUtils.join(",", _list));
    }

    @Override
    public String summaryType() {
        // Fixed type tag marking these summaries as medications.
        return "medication";
    }
}
