/*
 * Models one administration event recorded against a medication, holding mostly dose, rate and
 * infusion-device values as strings that Gson maps by the KEY_ constants. A record comes either
 * from deserialization or from the public constructor. The constructor stores the employee as
 * creator and updater and keeps the parent medication id, then lets an ACClinicalFormFieldHelper
 * copy form fields onto the record. Only the audit values, the id, the medication link and the
 * completion date have getters. The completion date also drives COMPARE_LAST_FIRST, which orders
 * records newest first.
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;

import ixrorix.ExposedField;

/**
 * Medication administration record
 */
public class ACMedicationAdmin extends SummarizableEntity<String>
{
    /**
     * Sorts by completion date, most recent first
     */
    public static final Comparator<ACMedicationAdmin> COMPARE_LAST_FIRST = new Comparator<ACMedicationAdmin>()
    {
        @Override
        public int compare(ACMedicationAdmin o1, ACMedicationAdmin o2)
        {
            // The arguments are swapped (o2 against o1) to reverse the natural Date order, so a
            // record completed at 10:00 sorts before one completed at 09:00. Both completion dates
            // must be non-null: a null receiver throws, and Date.compareTo throws
            // NullPointerException on a null argument.
            return o2.getCompleteDate().compareTo(o1.getCompleteDate());
        }
    };

    public static final String KEY_AMOUNT_GIVEN = "amount_given";
    public static final String KEY_BOLUS_DOSE = "bolus_dose";
    public static final String KEY_BOLUS_DOSES_ATTEMPTED = "bolus_doses_attempted";
    public static final String KEY_BOLUS_DOSES_GIVEN = "bolus_doses_given";
    public static final String KEY_BOLUS_DOSE_LOCKOUT = "bolus_dose_lockout";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_CONCENTRATION = "concentration";
    public static final String KEY_CREATED_EMPLOYEE_ID = "created_employee_id";
    public static final String KEY_CREATED_EMPLOYEE_NAME = "created_employee_name";
    public static final String KEY_DATE_COMPLETE = "date_complete";
    public static final String KEY_DELIVERY_CYCLE = "delivery_cycle";
    public static final String KEY_DELIVERY_MODE = "delivery_mode";
    public static final String KEY_DELIVERY_PERIOD = "delivery_period";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DID_NOT_ADMINISTER = "did_not_administer";
    public static final String KEY_DOSE = "dose";
    public static final String KEY_DOSE_VOLUME = "dose_volume";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_HOURLY_RATE = "hourly_rate";
    public static final String KEY_ID = "id";
    public static final String KEY_INFUSION_DURATION = "infusion_duration";
    public static final String KEY_INITIAL_RATE = "initial_rate";
    public static final String KEY_KVO_RATE = "kvo_rate";
    public static final String KEY_LINE_PRIMED = "line_primed";
    public static final String KEY_LOCK_LEVEL = "lock_level";
    public static final String KEY_MAX_BOLUS_DOSE = "max_bolus_dose";
    /**
     * Holds the id of the parent medication; ACMedication ids are also strings.
     */
    public static final String KEY_MEDICATION_ID = "medication_id";
    public static final String KEY_NEXT_DOSE_START_TIME = "next_dose_start_time";
    public static final String KEY_PLATEAU_RATE = "plateau_rate";
    public static final String KEY_RATE = "rate";
    public static final String KEY_RATE_INCREMENT = "rate_increment";
    public static final String KEY_RESERVOIR_CHANGE = "reservoir_bag_change";
    public static final String KEY_RESIDUAL_VOLUME = "residual_volume";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_STEP_DURATION = "step_duration";
    public static final String KEY_TAPER = "taper";
    public static final String KEY_TOTAL_GIVEN = "total_given";
    public static  final String KEY_UPDATED_EMPLOYEE_ID = "updated_employee_id";

    private static final long serialVersionUID = 271217725816005570L;

    @SerializedName(KEY_AMOUNT_GIVEN)
    private String _amountGiven;
    @SerializedName(KEY_BOLUS_DOSE)
    private String _bolusDose;
    @SerializedName(KEY_BOLUS_DOSES_ATTEMPTED)
    private String _bolusDosesAttempted;
    @SerializedName(KEY_BOLUS_DOSES_GIVEN)
    private String _bolusDosesGiven;
    @SerializedName(KEY_BOLUS_DOSE_LOCKOUT)
    private String _bolusDoseLockout;
    @SerializedName(KEY_COMMENT)
    private String _comment;
    /**
     * Stored as a Date, unlike most values here; a record missing it cannot be sorted by
     * COMPARE_LAST_FIRST.
     */
    @SerializedName(KEY_DATE_COMPLETE)
    private Date _completeDate;
    @SerializedName(KEY_CONCENTRATION)
    private String _concentration;
    @SerializedName(KEY_CREATED_EMPLOYEE_ID)
    private Integer _createdEmployeeId;
    @SerializedName(KEY_CREATED_EMPLOYEE_NAME)
    @ExposedField
    private String _createdEmployeeName;
    @SerializedName(KEY_DELIVERY_CYCLE)
    private String _deliveryCycle;
    @SerializedName(KEY_DELIVERY_MODE)
    private String _deliveryMode;
    @SerializedName(KEY_DELIVERY_PERIOD)
    private String _deliveryPeriod;
    @SerializedName(KEY_DEVICE_TYPE)
    private String _deviceType;
    /**
     * Boxed flag with no getter in this class; it is null when the key is missing.
     */
    @SerializedName(KEY_DID_NOT_ADMINISTER)
    private Boolean _didNotAdminister;
    @SerializedName(KEY_DOSE)
    private String _dose;
    @SerializedName(KEY_DOSE_VOLUME)
    private String _doseVolume;
    @SerializedName(KEY_DURATION)
    private String _duration;
    @SerializedName(KEY_HOURLY_RATE)
    private String _hourlyRate;
    @SerializedName(KEY_ID)
    private String _id;
    @SerializedName(KEY_INFUSION_DURATION)
    private String _infusionDuration;
    @SerializedName(KEY_INITIAL_RATE)
    private String _initialRate;
    @SerializedName(KEY_KVO_RATE)
    private String _kvoRate;
    @SerializedName(KEY_LINE_PRIMED)
    private String _linePrimed;
    @SerializedName(KEY_LOCK_LEVEL)
    private String _lockLevel;
    @SerializedName(KEY_MAX_BOLUS_DOSE)
    private String _maxBolusDose;
    @SerializedName(KEY_NEXT_DOSE_START_TIME)
    private Date _nextDoseStartDate;
    @SerializedName(KEY_PLATEAU_RATE)
    private String _plateauRate;
    @SerializedName(KEY_RATE)
    private String _rate;
    @SerializedName(KEY_RATE_INCREMENT)
    private String _rateIncrement;
    @SerializedName(KEY_RESERVOIR_CHANGE)
    private String _reservoirChange;
    @SerializedName(KEY_RESIDUAL_VOLUME)
    private String _residualVolume;
    @SerializedName(KEY_ROUTE)
    private String _route;
    @SerializedName(KEY_STEP_DURATION)
    private String _stepDuration;
    @SerializedName(KEY_TAPER)
    private String _taper;
    @SerializedName(KEY_TOTAL_GIVEN)
    private String _totalGiven;
    @SerializedName(KEY_UPDATED_EMPLOYEE_ID)
    private Integer _updatedEmployeeId;
    /**
     * Set from the constructor argument; it ties this administration to its medication's id.
     */
    @SerializedName(KEY_MEDICATION_ID)
    private String _medicationId;

    /**
     * Default constructor
     */
    ACMedicationAdmin()
    {

    }

    /**
     * Unlike the ACMedication constructor, no timestamps are set here, so _completeDate and _id
     * stay null unless the helper writes them. Helper exceptions propagate to the caller.
     */
    public ACMedicationAdmin(int employeeId,
                             String medicationId,
                             Collection<ACFormField> fields,
                             ACClinicalFormFieldHelper<ACMedicationAdmin> fieldHelper
    ) throws Exception
    {
        _createdEmployeeId = employeeId;
        _updatedEmployeeId = employeeId;
        _medicationId = medicationId;
        this.setFields(fieldHelper, fields);
    }

    public Date getCompleteDate()
    {
        return _completeDate;
    }

    public Integer getCreatedEmployeeId()
    {
        return _createdEmployeeId;
    }

    public String getCreatedEmployeeName()
    {
        return _createdEmployeeName;
    }

    @Override
    public String getId()
    {
        return _id;
    }

    public String getMedicationId()
    {
        return _medicationId;
    }

    public Integer getUpdatedEmployeeId()
    {
        return _updatedEmployeeId;
    }

    public void setCreatedEmployeeName(String p_createdEmployeeName)
    {
        _createdEmployeeName = p_createdEmployeeName;
    }

    /**
     * The class token and this instance let the helper write matching fields. Because it runs last
     * in the constructor, any field it writes replaces the constructor's value.
     */
    public void setFields(ACClinicalFormFieldHelper<ACMedicationAdmin> fieldHelper, Collection<ACFormField> fields) throws Exception
    {
        fieldHelper.setFields(fields, ACMedicationAdmin.class, this);
    }
}
