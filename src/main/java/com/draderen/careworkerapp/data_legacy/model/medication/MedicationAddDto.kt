/*
 * Describes the JSON shape of a medication being added: each constructor property carries a Gson
 * key, mostly taken from the companion's string constants, so an instance can be written out or
 * read back under those snake_case names. Every property has a default, so Kotlin also emits a
 * no-argument constructor, which lets Gson create an instance and leave absent keys at their
 * defaults. The PersistedField marker sits on six properties: name, status, route,
 * frequencySetting, administrationType and isSimplifiedInfusion, each non-null with an
 * empty-string or false default. As a data class it gets equals, hashCode and copy over all
 * properties, and since every one is a var, hashCode changes whenever a field is reassigned.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

/**
 * Holds the fields entered when adding a medication.
 */
data class MedicationAddDto(
    @SerializedName(FIELD_BRAND_NAME)
    var brandName: String? = null,

    @PersistedField
    @SerializedName(FIELD_NAME)
    var name: String = "",

    @SerializedName(FIELD_CODE)
    var code: String? = null,

    @SerializedName(FIELD_INGREDIENT_STRENGTH)
    var ingredientStrength: String? = null,

    @SerializedName(FIELD_INGREDIENT_STRENGTH_UNIT)
    var ingredientStrengthUnit: String? = null,

    @PersistedField
    @SerializedName(FIELD_STATUS)
    var status: String = "",

    @SerializedName(FIELD_DOSAGE)
    var dosage: String? = null,

    @SerializedName(FIELD_DOSAGE_UNIT)
    var dosageUnit: String? = null,

    @SerializedName(FIELD_DOSAGE_FORM)
    var dosageForm: String? = null,

    @PersistedField
    @SerializedName(FIELD_ROUTE)
    var route: String = "",

    @PersistedField
    @SerializedName(FIELD_FREQUENCY_SETTING)
    var frequencySetting: String = "",

    @SerializedName(FIELD_PRN_REASON)
    var prnReason: String? = null,

    @SerializedName(FIELD_PRN_AS_NEEDED)
    var prnAsNeeded: Boolean = false,

    @SerializedName(FIELD_MEDICATION_TYPES)
    var types: List<String>? = null,

    @PersistedField
    @SerializedName(FIELD_ADMINISTRATION_TYPE)
    var administrationType: String = "",

    @SerializedName(FIELD_ADMINISTRATION_SITE_DETAILS)
    var administrationSiteDetails: List<String>? = null,

    @SerializedName(FIELD_HIGH_ALERT)
    var highAlert: Boolean = false,

    @SerializedName(FIELD_NARCOTIC)
    var narcotic: Boolean = false,

    @SerializedName("website")
    var website: String? = null,

    @SerializedName(FIELD_START_DATE)
    var startDate: String? = null,

    @SerializedName(FIELD_START_TIME)
    var startTime: String? = null,

    @SerializedName(FIELD_END_DATE)
    var endDate: String? = null,

    @SerializedName(FIELD_END_TIME)
    var endTime: String? = null,

    @SerializedName(FIELD_DRUG_INFO_NUMBER)
    var drugInfoNumber: String? = null,

    @SerializedName(FIELD_DRUG_FAMILY)
    var drugFamily: String? = null,

    @SerializedName(FIELD_PURPOSE)
    var purpose: String? = null,

    @SerializedName(FIELD_START_DATE_UNKNOWN)
    var startDateUnknown: Boolean = false,

    @SerializedName(FIELD_END_DATE_UNKNOWN)
    var endDateUnknown: Boolean = false,

    @SerializedName(FIELD_TIMINGS)
    var timings: List<String>? = null,

    @SerializedName("frequency")
    var frequency: Int? = null,

    @SerializedName(FIELD_FREQUENCY_MAX)
    var frequencyMax: Int? = null,

    @SerializedName("period")
    var period: Int? = null,

    @SerializedName(FIELD_PERIOD_MAX)
    var periodMax: Int? = null,

    @SerializedName(FIELD_PERIOD_UNIT)
    var periodUnit: String? = null,

    @SerializedName("duration")
    var duration: Int? = null,

    @SerializedName("duration_unit")
    var durationUnit: String? = null,

    @SerializedName(FIELD_COUNT)
    var count: Double? = null,

    @SerializedName(FIELD_WEEKDAYS)
    var weekdays: List<String>? = null,

    @SerializedName(FIELD_DAYS_OF_MONTH)
    var daysOfMonth: List<String>? = null,

    @SerializedName(FIELD_TIME_OF_DAY)
    var timeOfDay: String? = null,

    @SerializedName(FIELD_WHEN)
    var `when`: String? = null,

    @SerializedName(FIELD_MIN_TIMINGS_COUNT)
    var minTimingsCount: Int? = null,

    @SerializedName(FIELD_MAX_TIMINGS_COUNT)
    var maxTimingsCount: Int? = null,

    @SerializedName(FIELD_ADMINISTRATION_INSTRUCTIONS)
    var instructions: String? = null,

    @SerializedName(FIELD_ORDERING_PHYSICIAN)
    var orderingPhysician: String? = null,

    @SerializedName(FIELD_INFORMATION_SOURCE)
    var informationSource: String? = null,

    @SerializedName(FIELD_DISCREPANCY_TYPE)
    var discrepancyType: String? = null,

    @SerializedName(FIELD_DISCREPANCY_NOTE)
    var discrepancyNote: String? = null,

    @SerializedName(FIELD_DISCREPANCY_STATUS)
    var discrepancyStatus: String? = null,

    @SerializedName(FIELD_HEALTHCARE_PROFESSIONAL_NOTIFIED)
    var healthCareProfessionalNotified: String? = null,

    @SerializedName(FIELD_NEEDS_EDUCATION)
    var needsEducation: Boolean = false,

    @SerializedName(FIELD_LAST_ADMINISTRATION)
    var lastAdministration: Date? = null,

    @SerializedName(FIELD_COUNT_ADMINISTERED_TODAY)
    var countAdministeredToday: Int = 0,

    @SerializedName(FIELD_STATUS_CHANGE_REASON)
    var statusChangeReason: String? = null,

    @SerializedName(FIELD_DELIVERY_MODE)
    var deliveryMode: String? = null,

    @SerializedName(FIELD_CONCENTRATION)
    var concentration: Double? = null,

    @SerializedName(FIELD_CONCENTRATION_UNIT)
    var concentrationUnit: String? = null,

    @SerializedName(FIELD_INFUSION_FLUID)
    var infusionFluid: String? = null,

    @SerializedName(FIELD_ONGOING)
    var ongoing: Boolean? = null,

    @SerializedName(FIELD_INFUSION_DURATION)
    var infusionDuration: Double? = null,

    @SerializedName(FIELD_INFUSION_DURATION_UNIT)
    var infusionDurationUnit: String? = null,

    @SerializedName(FIELD_INFUSION_VOLUME)
    var infusionVolume: Double? = null,

    @SerializedName(FIELD_INFUSION_VOLUME_UNIT)
    var infusionVolumeUnit: String? = null,

    @SerializedName(FIELD_INFUSION_RATE)
    var infusionRate: Double? = null,

    @SerializedName(FIELD_INFUSION_RATE_UNIT)
    var infusionRateUnit: String? = null,

    @SerializedName(FIELD_PRE_INFUSION_FLUSH_FLUID)
    var preInfusionFlushFluid: String? = null,

    @SerializedName(FIELD_PRE_INFUSION_FLUSH_VOLUME)
    var preInfusionFlushVolume: Double? = null,

    @SerializedName(FIELD_PRE_INFUSION_FLUSH_VOLUME_UNIT)
    var preInfusionFlushVolumeUnit: String? = null,

    @SerializedName(FIELD_POST_INFUSION_FLUSH_FLUID)
    var postInfusionFlushFluid: String? = null,

    @SerializedName(FIELD_POST_INFUSION_FLUSH_VOLUME)
    var postInfusionFlushVolume: Double? = null,

    @SerializedName(FIELD_POST_INFUSION_FLUSH_VOLUME_UNIT)
    var postInfusionFlushVolumeUnit: String? = null,

    @SerializedName(FIELD_BASAL_RATE)
    var basalRate: Double? = null,

    @SerializedName(FIELD_BASAL_RATE_MAX)
    var basalRateMax: Double? = null,

    @SerializedName(FIELD_BASAL_RATE_UNIT)
    var basalRateUnit: String? = null,

    @SerializedName(FIELD_BOLUS_FREQUENCY)
    var bolusFrequency: Double? = null,

    @SerializedName(FIELD_BOLUS_FREQUENCY_UNIT)
    var bolusFrequencyUnit: String? = null,

    @SerializedName(FIELD_BOLUS_RATE)
    var bolusRate: Double? = null,

    @SerializedName(FIELD_BOLUS_RATE_MAX)
    var bolusRateMax: Double? = null,

    @SerializedName(FIELD_BOLUS_RATE_UNIT)
    var bolusRateUnit: String? = null,

    @SerializedName(FIELD_MAX_BOLUSES)
    var maxBoluses: String? = null,

    @SerializedName(FIELD_INFUSION_INSTRUCTIONS)
    var infusionInstructions: String? = null,

    @PersistedField
    @SerializedName(FIELD_IS_SIMPLIFIED_INFUSION)
    var isSimplifiedInfusion: Boolean = false,

    @SerializedName(FIELD_LIBRARY_FIELDS)
    var libraryFields: Map<String, Any?>? = null,

    ) : BaseModel() {

    // Holds the JSON key names as compile-time constants; const val is required because
    // SerializedName arguments must be constant expressions. Most properties reference these, but
    // website, frequency, period, duration and durationUnit spell their keys as literals.
    // FIELD_WEBSITE, FIELD_FREQUENCY, FIELD_PERIOD, FIELD_DURATION and FIELD_DURATION_UNIT
    // therefore do not drive this class's serialization: renaming one leaves the literal key
    // unchanged.
    companion object {
        /**
         * Key for the instructions property, whose Kotlin name drops the administration prefix, so
         * searching for the property name alone will not lead here.
         */
        const val FIELD_ADMINISTRATION_INSTRUCTIONS = "administration_instructions"
        const val FIELD_ADMINISTRATION_SITE_DETAILS = "administration_site_details"
        /**
         * Key for administrationType, a PersistedField property; an absent key leaves it as an
         * empty string rather than null.
         */
        const val FIELD_ADMINISTRATION_TYPE = "administration_type"
        /**
         * The basal and bolus keys below pair a value with _max and _unit keys; the values and
         * maxima are Double?, except maxBoluses, which is read as String?.
         */
        const val FIELD_BASAL_RATE = "basal_rate"
        const val FIELD_BASAL_RATE_MAX = "basal_rate_max"
        const val FIELD_BASAL_RATE_UNIT = "basal_rate_unit"
        const val FIELD_BOLUS_FREQUENCY = "bolus_frequency"
        const val FIELD_BOLUS_FREQUENCY_UNIT = "bolus_frequency_unit"
        const val FIELD_BOLUS_RATE = "bolus_rate"
        const val FIELD_BOLUS_RATE_MAX = "bolus_rate_max"
        const val FIELD_BOLUS_RATE_UNIT = "bolus_rate_unit"
        /**
         * Key for the nullable brandName, kept separate from the non-null name key further down.
         */
        const val FIELD_BRAND_NAME = "brand_name"
        const val FIELD_CODE = "code"
        const val FIELD_CONCENTRATION = "concentration"
        const val FIELD_CONCENTRATION_UNIT = "concentration_unit"
        /**
         * Key for count, held as Double?, so a JSON value of 2 reads back as 2.0, unlike
         * countAdministeredToday, which is an Int defaulting to 0.
         */
        const val FIELD_COUNT = "count"
        const val FIELD_COUNT_ADMINISTERED_TODAY = "count_administered_today"
        const val FIELD_DAYS_OF_MONTH = "days_of_month"
        const val FIELD_DELIVERY_MODE = "delivery_mode"
        const val FIELD_DISCREPANCY_NOTE = "discrepancy_note"
        const val FIELD_DISCREPANCY_STATUS = "discrepancy_status"
        const val FIELD_DISCREPANCY_TYPE = "discrepancy_type"
        const val FIELD_DOSAGE = "dosage"
        const val FIELD_DOSAGE_FORM = "dosage_form"
        const val FIELD_DOSAGE_UNIT = "dosage_unit"
        const val FIELD_DRUG_FAMILY = "drug_family"
        const val FIELD_DRUG_INFO_NUMBER = "drug_info_number"
        /**
         * Not referenced by the duration property, which writes the same text as a literal; the
         * constant and the literal must be changed together to stay in step.
         */
        const val FIELD_DURATION = "duration"
        const val FIELD_DURATION_UNIT = "duration_unit"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_END_DATE_UNKNOWN = "end_date_unknown"
        const val FIELD_END_TIME = "end_time"
        /**
         * frequency, frequency_max, period and period_max are Int? keys; frequencyMax and
         * periodMax use their constants, while frequency and period use literals.
         */
        const val FIELD_FREQUENCY = "frequency"
        const val FIELD_FREQUENCY_MAX = "frequency_max"
        /**
         * Key for frequencySetting, a non-null PersistedField string, distinct from the numeric
         * frequency key above.
         */
        const val FIELD_FREQUENCY_SETTING = "frequency_setting"
        const val FIELD_HEALTHCARE_PROFESSIONAL_NOTIFIED = "healthcare_professional_notified"
        /**
         * high_alert, narcotic, needs_education and prn_as_needed map to non-null Booleans
         * defaulting to false, so a missing key reads as false rather than unknown; ongoing, by
         * contrast, is Boolean? and can stay null.
         */
        const val FIELD_HIGH_ALERT = "high_alert"
        const val FIELD_INFORMATION_SOURCE = "information_source"
        const val FIELD_INFUSION_DURATION = "infusion_duration"
        const val FIELD_INFUSION_DURATION_UNIT = "infusion_duration_unit"
        const val FIELD_INFUSION_FLUID = "infusion_fluid"
        const val FIELD_INFUSION_INSTRUCTIONS = "infusion_instructions"
        const val FIELD_INFUSION_RATE = "infusion_rate"
        const val FIELD_INFUSION_RATE_UNIT = "infusion_rate_unit"
        const val FIELD_INFUSION_VOLUME = "infusion_volume"
        const val FIELD_INFUSION_VOLUME_UNIT = "infusion_volume_unit"
        const val FIELD_INGREDIENT_STRENGTH = "ingredient_strength"
        const val FIELD_INGREDIENT_STRENGTH_UNIT = "ingredient_strength_unit"
        /**
         * Key for isSimplifiedInfusion, a PersistedField flag; the key is fixed here, so Gson does
         * not build it from the property name.
         */
        const val FIELD_IS_SIMPLIFIED_INFUSION = "is_simplified_infusion"
        /**
         * Key for lastAdministration, the only java.util.Date property; its JSON text form depends
         * on the date settings of the Gson instance used.
         */
        const val FIELD_LAST_ADMINISTRATION = "last_administration"
        /**
         * Key for libraryFields, a free-form Map<String, Any?>; with Gson's default object
         * handling, JSON numbers inside it come back as Double, for example 5 becomes 5.0, and
         * nested objects come back as maps.
         */
        const val FIELD_LIBRARY_FIELDS = "library_fields"
        const val FIELD_MAX_BOLUSES = "max_boluses"
        const val FIELD_MAX_TIMINGS_COUNT = "max_timings_count"
        /**
         * The constant name says MEDICATION_TYPES, but the JSON key and the property are both just
         * types.
         */
        const val FIELD_MEDICATION_TYPES = "types"
        const val FIELD_MIN_TIMINGS_COUNT = "min_timings_count"
        const val FIELD_NAME = "name"
        const val FIELD_NARCOTIC = "narcotic"
        const val FIELD_NEEDS_EDUCATION = "needs_education"
        const val FIELD_ONGOING = "ongoing"
        const val FIELD_ORDERING_PHYSICIAN = "ordering_physician"
        const val FIELD_PERIOD = "period"
        const val FIELD_PERIOD_MAX = "period_max"
        /**
         * period_unit, like duration_unit, is a free string; nothing in this class checks it
         * against the numeric period value.
         */
        const val FIELD_PERIOD_UNIT = "period_unit"
        const val FIELD_POST_INFUSION_FLUSH_FLUID = "post_infusion_flush_fluid"
        const val FIELD_POST_INFUSION_FLUSH_VOLUME = "post_infusion_flush_volume"
        const val FIELD_POST_INFUSION_FLUSH_VOLUME_UNIT = "post_infusion_flush_volume_unit"
        const val FIELD_PRE_INFUSION_FLUSH_FLUID = "pre_infusion_flush_fluid"
        const val FIELD_PRE_INFUSION_FLUSH_VOLUME = "pre_infusion_flush_volume"
        const val FIELD_PRE_INFUSION_FLUSH_VOLUME_UNIT = "pre_infusion_flush_volume_unit"
        /**
         * prn_as_needed is a Boolean defaulting to false, while prn_reason is a nullable string;
         * the class does not tie one to the other.
         */
        const val FIELD_PRN_AS_NEEDED = "prn_as_needed"
        const val FIELD_PRN_REASON = "prn_reason"
        const val FIELD_PURPOSE = "purpose"
        const val FIELD_ROUTE = "route"
        const val FIELD_START_DATE = "start_date"
        const val FIELD_START_DATE_UNKNOWN = "start_date_unknown"
        const val FIELD_START_TIME = "start_time"
        const val FIELD_STATUS = "status"
        /**
         * The JSON key status_reason differs from both the constant name and the
         * statusChangeReason property, so JSON payloads carry status_reason.
         */
        const val FIELD_STATUS_CHANGE_REASON = "status_reason"
        const val FIELD_TIME_OF_DAY = "time_of_day"
        const val FIELD_TIMINGS = "timings"
        /**
         * Not referenced by the website property, which spells the same key as a literal.
         */
        const val FIELD_WEBSITE = "website"
        const val FIELD_WEEKDAYS = "weekdays"
        /**
         * Key for the property declared as `when` in backticks, because when is a Kotlin keyword;
         * the JSON key itself needs no escaping.
         */
        const val FIELD_WHEN = "when"
    }
}
