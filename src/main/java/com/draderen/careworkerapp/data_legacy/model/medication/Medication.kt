/*
 * Gson fills this class by JSON key. Most keys come from MedicationAddDto's FIELD_ constants,
 * while fields such as id, archived, available_status_changes, the audit fields and _links use
 * literal keys. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, and keys missing from the JSON keep those defaults: empty strings, false, zero,
 * null, an empty set or map, and the current time for the two Date audit fields. Seven properties
 * carry @PersistedField. isAssisted compares administrationType with
 * AdministrationType.ASSISTED.key, and the status helpers below compare the raw status string.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

/**
 * A client's medication as the server sends it: the fields entered when it was added, plus its
 * id, its last administration, who created and last changed it and when, whether it is archived,
 * which statuses it may move to next, and its links (such as the monograph PDF).
 */
data class Medication(
    @PersistedField
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName(MedicationAddDto.FIELD_BRAND_NAME)
    var brandName: String? = null,

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_NAME)
    var name: String = "",

    @SerializedName(MedicationAddDto.FIELD_CODE)
    var code: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INGREDIENT_STRENGTH)
    var ingredientStrength: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INGREDIENT_STRENGTH_UNIT)
    var ingredientStrengthUnit: String? = null,

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_STATUS)
    var status: String = "",

    @SerializedName(MedicationAddDto.FIELD_DOSAGE)
    var dosage: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DOSAGE_UNIT)
    var dosageUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DOSAGE_FORM)
    var dosageForm: String? = null,

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_ROUTE)
    var route: String = "",

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_FREQUENCY_SETTING)
    var frequencySetting: String = "",

    @SerializedName(MedicationAddDto.FIELD_PRN_REASON)
    var prnReason: String? = null,

    @SerializedName(MedicationAddDto.FIELD_PRN_AS_NEEDED)
    var prnAsNeeded: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_MEDICATION_TYPES)
    var types: List<String>? = null,

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_ADMINISTRATION_TYPE)
    var administrationType: String = "",

    @SerializedName(MedicationAddDto.FIELD_ADMINISTRATION_SITE_DETAILS)
    var administrationSiteDetails: List<String>? = null,

    @SerializedName(MedicationAddDto.FIELD_HIGH_ALERT)
    var highAlert: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_NARCOTIC)
    var narcotic: Boolean = false,

    @SerializedName("website")
    var website: String? = null,

    @SerializedName(MedicationAddDto.FIELD_START_DATE)
    var startDate: String? = null,

    @SerializedName(MedicationAddDto.FIELD_START_TIME)
    var startTime: String? = null,

    @SerializedName(MedicationAddDto.FIELD_END_DATE)
    var endDate: String? = null,

    @SerializedName(MedicationAddDto.FIELD_END_TIME)
    var endTime: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DRUG_INFO_NUMBER)
    var drugInfoNumber: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DRUG_FAMILY)
    var drugFamily: String? = null,

    @SerializedName(MedicationAddDto.FIELD_PURPOSE)
    var purpose: String? = null,

    @SerializedName(MedicationAddDto.FIELD_START_DATE_UNKNOWN)
    var startDateUnknown: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_END_DATE_UNKNOWN)
    var endDateUnknown: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_TIMINGS)
    var timings: List<String>? = null,

    @SerializedName("frequency")
    var frequency: Int? = null,

    @SerializedName(MedicationAddDto.FIELD_FREQUENCY_MAX)
    var frequencyMax: Int? = null,

    @SerializedName("period")
    var period: Int? = null,

    @SerializedName(MedicationAddDto.FIELD_PERIOD_MAX)
    var periodMax: Int? = null,

    @SerializedName(MedicationAddDto.FIELD_PERIOD_UNIT)
    var periodUnit: String? = null,

    @SerializedName("duration")
    var duration: Int? = null,

    @SerializedName("duration_unit")
    var durationUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_COUNT)
    var count: String? = null,

    @SerializedName(MedicationAddDto.FIELD_WEEKDAYS)
    var weekdays: List<String>? = null,

    @SerializedName(MedicationAddDto.FIELD_DAYS_OF_MONTH)
    var daysOfMonth: List<String>? = null,

    @SerializedName(MedicationAddDto.FIELD_TIME_OF_DAY)
    var timeOfDay: String? = null,

    @SerializedName(MedicationAddDto.FIELD_WHEN)
    var `when`: String? = null,

    @SerializedName(MedicationAddDto.FIELD_MIN_TIMINGS_COUNT)
    var minTimingsCount: Int? = null,

    @SerializedName(MedicationAddDto.FIELD_MAX_TIMINGS_COUNT)
    var maxTimingsCount: Int? = null,

    @SerializedName(MedicationAddDto.FIELD_ADMINISTRATION_INSTRUCTIONS)
    var instructions: String? = null,

    @SerializedName(MedicationAddDto.FIELD_ORDERING_PHYSICIAN)
    var orderingPhysician: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INFORMATION_SOURCE)
    var informationSource: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DISCREPANCY_TYPE)
    var discrepancyType: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DISCREPANCY_NOTE)
    var discrepancyNote: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DISCREPANCY_STATUS)
    var discrepancyStatus: String? = null,

    @SerializedName(MedicationAddDto.FIELD_HEALTHCARE_PROFESSIONAL_NOTIFIED)
    var healthCareProfessionalNotified: String? = null,

    @SerializedName(MedicationAddDto.FIELD_NEEDS_EDUCATION)
    var needsEducation: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_LAST_ADMINISTRATION)
    var lastAdministration: RalsaVan? = null,

    @SerializedName("last_administered_at")
    var lastAdministeredAt: Date? = null,

    @SerializedName(MedicationAddDto.FIELD_COUNT_ADMINISTERED_TODAY)
    var countAdministeredToday: Int = 0,

    @SerializedName(MedicationAddDto.FIELD_STATUS_CHANGE_REASON)
    var statusChangeReason: String? = null,

    @SerializedName(MedicationAddDto.FIELD_DELIVERY_MODE)
    var deliveryMode: String? = null,

    @SerializedName(MedicationAddDto.FIELD_CONCENTRATION)
    var concentration: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_CONCENTRATION_UNIT)
    var concentrationUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_FLUID)
    var infusionFluid: String? = null,

    @SerializedName(MedicationAddDto.FIELD_ONGOING)
    var ongoing: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_DURATION)
    var infusionDuration: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_DURATION_UNIT)
    var infusionDurationUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_VOLUME)
    var infusionVolume: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_VOLUME_UNIT)
    var infusionVolumeUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_RATE)
    var infusionRate: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_RATE_UNIT)
    var infusionRateUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_PRE_INFUSION_FLUSH_FLUID)
    var preInfusionFlushFluid: String? = null,

    @SerializedName(MedicationAddDto.FIELD_PRE_INFUSION_FLUSH_VOLUME)
    var preInfusionFlushVolume: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_PRE_INFUSION_FLUSH_VOLUME_UNIT)
    var preInfusionFlushVolumeUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_POST_INFUSION_FLUSH_FLUID)
    var postInfusionFlushFluid: String? = null,

    @SerializedName(MedicationAddDto.FIELD_POST_INFUSION_FLUSH_VOLUME)
    var postInfusionFlushVolume: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_POST_INFUSION_FLUSH_VOLUME_UNIT)
    var postInfusionFlushVolumeUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_BASAL_RATE)
    var basalRate: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_BASAL_RATE_MAX)
    var basalRateMax: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_BASAL_RATE_UNIT)
    var basalRateUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_BOLUS_FREQUENCY)
    var bolusFrequency: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_BOLUS_FREQUENCY_UNIT)
    var bolusFrequencyUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_BOLUS_RATE)
    var bolusRate: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_BOLUS_RATE_MAX)
    var bolusRateMax: Double? = null,

    @SerializedName(MedicationAddDto.FIELD_BOLUS_RATE_UNIT)
    var bolusRateUnit: String? = null,

    @SerializedName(MedicationAddDto.FIELD_MAX_BOLUSES)
    var maxBoluses: String? = null,

    @SerializedName(MedicationAddDto.FIELD_INFUSION_INSTRUCTIONS)
    var infusionInstructions: String? = null,

    @PersistedField
    @SerializedName(MedicationAddDto.FIELD_IS_SIMPLIFIED_INFUSION)
    var isSimplifiedInfusion: Boolean = false,

    @SerializedName(MedicationAddDto.FIELD_LIBRARY_FIELDS)
    var libraryFields: Map<String, Any?>? = null,

    @SerializedName("infusion")
    var infusion: Boolean = false,

    @SerializedName("archived")
    var archived: Boolean = false,

    @SerializedName("available_status_changes")
    var availableStatusChanges: Set<String> = emptySet(),

    @SerializedName("created_at")
    var createdAt: Date = Date(),

    @SerializedName("create_user_id")
    var createUserId: Int = 0,

    @SerializedName("updated_at")
    var updatedAt: Date = Date(),

    @SerializedName("update_user_id")
    var updateUserId: Int = 0,

    @SerializedName("_links")
    var links: Map<String, MedicationLibraryLink> = emptyMap(),
) : BaseModel() {

    /**
     * Assisted medications are given by the care worker, who records each administration.
     */
    val isAssisted: Boolean
        get() = administrationType == AdministrationType.ASSISTED.key

    // True when status equals any of the given strings, by exact, case-sensitive string equality.
    // With status "x", hasStatus("x", "y") is true and hasStatus("X") is false. Called with no
    // arguments, the array is empty, so the result is false.
    fun hasStatus(vararg statuses: String): Boolean = status in statuses

    // Means status is none of the given strings; the array is spread back into hasStatus. With
    // status "x", hasNotStatus("y") is true and hasNotStatus("x", "y") is false. Called with no
    // arguments, it returns true.
    fun hasNotStatus(vararg statuses: String): Boolean = !hasStatus(*statuses)
}
