/*
 * Holds medication option lists tagged with a branchId, each a map from value key to a setting,
 * and turns stored value keys into display labels in the device's language. getSettingFor routes a
 * setting-key constant to one of the maps, and getLabel, hasKey and label call it and then pass
 * the map to the extensions at the end of the file. labelFor picks the French, Spanish or English
 * label from Locale.getDefault(). toLabelList and both toSettingsList overloads use the same
 * choice to build sorted pick lists of enabled entries. Missing maps, keys and labels end up as
 * null, "" or "-" rather than raising errors.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import clinical.LabelProvider

import ixrorix.ExposedField
import ixrorix.ExposedMember

import com.draderen.core.util.StringUtils2
import com.draderen.core.util.parseEncodedValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue

import java.io.Serializable
import java.util.Locale

@DatabaseTable(tableName = "tbl_medication_settings")
class MedicationSettings : ACBaseIdDbModel<MedicationSettings>, Serializable, LabelProvider {

    companion object {
        /**
         * Each constant is both the Gson name of a property below and the setting key that
         * getSettingFor and error switch on.
         */
        const val MEDICATION_TYPE = "medication_medication_type_setting"
        const val DISCREPANCY_TYPE = "medication_discrepancy_type_setting"
        const val FREQUENCY = "medication_frequency_setting"
        const val MEDICATION_STATUS = "medication_medication_status_setting"
        const val ADMINISTRATION_REASON = "medication_administration_reason_setting"
        const val DISCREPANCY_STATUS = "medication_discrepancy_status_setting"
        const val ADMINISTRATION_STATUS = "medication_administration_status_setting"
        const val DRUG_FAMILY = "medication_drug_family_setting"
        const val INFORMATION_SOURCE = "medication_information_source_setting"
        const val UNIT = "medication_unit_setting"
        const val ADMINISTRATION_SITE_DETAILS = "medication_administration_site_details_setting"
        const val DELIVERY_MODE = "medication_delivery_mode_setting"
        const val UNIT_INFUSION = "medication_unit_infusion_setting"
        const val MEDICATION_ROUTE = "medication_medication_route_setting"
        const val DEVICE_TYPE = "medication_device_type_setting"
        const val ADMINISTRATION_TYPE = "medication_administration_type_setting"
        /**
         * Used both as the JSON name and as the ORMLite column name of branchId.
         */
        const val BRANCH_ID = "branch_id"
    }

    constructor() : super()

    constructor(
        administrationReason: Map<String, DefaultMedicationSetting>? = null,
        administrationSiteDetails: Map<String, DefaultMedicationSetting>? = null,
        administrationStatus: Map<String, DefaultMedicationSetting>? = null,
        administrationType: Map<String, DefaultMedicationSetting>? = null,
        deliveryMode: Map<String, DeliveryModeMedicationSetting>? = null,
        deviceType: Map<String, DefaultMedicationSetting>? = null,
        discrepancyStatus: Map<String, DefaultMedicationSetting>? = null,
        discrepancyType: Map<String, DefaultMedicationSetting>? = null,
        drugFamily: Map<String, DefaultMedicationSetting>? = null,
        frequency: Map<String, FrequencyMedicationSetting>? = null,
        informationSource: Map<String, DefaultMedicationSetting>? = null,
        medicationRoute: Map<String, RouteMedicationSetting>? = null,
        medicationStatus: Map<String, DefaultMedicationSetting>? = null,
        medicationType: Map<String, DefaultMedicationSetting>? = null,
        unit: Map<String, UnitMedicationSetting>? = null,
        infusionUnit: Map<String, DefaultMedicationSetting>? = null,
        branchId: Int = 0
    ) : this() {
        // These assignments run after this() has applied the property initializers, so the values
        // passed in are not reset to null.
        this.administrationReason = administrationReason
        this.administrationSiteDetails = administrationSiteDetails
        this.administrationStatus = administrationStatus
        this.administrationType = administrationType
        this.deliveryMode = deliveryMode
        this.deviceType = deviceType
        this.discrepancyStatus = discrepancyStatus
        this.discrepancyType = discrepancyType
        this.drugFamily = drugFamily
        this.frequency = frequency
        this.informationSource = informationSource
        this.medicationRoute = medicationRoute
        this.medicationStatus = medicationStatus
        this.medicationType = medicationType
        this.unit = unit
        this.infusionUnit = infusionUnit
        this.branchId = branchId
    }

    /**
     * Each map goes from a value key to its setting; a map is null when its JSON key is missing.
     */
    @SerializedName(ADMINISTRATION_REASON)
    @ExposedMember
    var administrationReason: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(ADMINISTRATION_SITE_DETAILS)
    @ExposedMember
    var administrationSiteDetails: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(ADMINISTRATION_STATUS)
    @ExposedMember
    var administrationStatus: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(ADMINISTRATION_TYPE)
    @ExposedMember
    var administrationType: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(DELIVERY_MODE)
    @ExposedMember
    var deliveryMode: Map<String, DeliveryModeMedicationSetting>? = null

    @SerializedName(DEVICE_TYPE)
    @ExposedMember
    var deviceType: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(DISCREPANCY_STATUS)
    @ExposedMember
    var discrepancyStatus: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(DISCREPANCY_TYPE)
    @ExposedMember
    var discrepancyType: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(DRUG_FAMILY)
    @ExposedMember
    var drugFamily: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(FREQUENCY)
    @ExposedMember
    var frequency: Map<String, FrequencyMedicationSetting>? = null

    @SerializedName(INFORMATION_SOURCE)
    @ExposedMember
    var informationSource: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(MEDICATION_ROUTE)
    @ExposedMember
    var medicationRoute: Map<String, RouteMedicationSetting>? = null

    @SerializedName(MEDICATION_STATUS)
    @ExposedMember
    var medicationStatus: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(MEDICATION_TYPE)
    @ExposedMember
    var medicationType: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(UNIT)
    @ExposedMember
    var unit: Map<String, UnitMedicationSetting>? = null

    @SerializedName(UNIT_INFUSION)
    @ExposedMember
    var infusionUnit: Map<String, DefaultMedicationSetting>? = null

    @SerializedName(BRANCH_ID)
    @DatabaseField(canBeNull = false, columnName = BRANCH_ID)
    @ExposedField
    var branchId: Int = 0

    /**
     * Gives the generic base class its concrete class.
     */
    override fun getGenericClass(): Class<MedicationSettings> {
        return MedicationSettings::class.java
    }

    /**
     * A null or blank valueKey gives "" with no lookup. An unknown setting key gives null.
     * Otherwise the result comes from labelFor, for example FREQUENCY with a key missing from the
     * frequency map and not decodable gives null.
     */
    override fun getLabel(settingKey: String, valueKey: String?): String? {
        return if (valueKey == null || StringUtils2.isBlank(valueKey)) {
            ""
        } else {
            getSettingFor(settingKey)?.let {
                it.labelFor(valueKey)
            }
        }
    }

    /**
     * The subtype maps can be returned as Map<String, MedicationSetting> because Kotlin's Map is
     * covariant in its value type. Any key not listed here, including DEVICE_TYPE and BRANCH_ID,
     * yields null.
     */
    fun getSettingFor(settingKey: String): Map<String, MedicationSetting>? = when (settingKey) {
        MEDICATION_TYPE -> medicationType
        DISCREPANCY_TYPE -> discrepancyType
        FREQUENCY -> frequency
        MEDICATION_STATUS -> medicationStatus
        ADMINISTRATION_REASON -> administrationReason
        DISCREPANCY_STATUS -> discrepancyStatus
        ADMINISTRATION_STATUS -> administrationStatus
        DRUG_FAMILY -> drugFamily
        INFORMATION_SOURCE -> informationSource
        UNIT -> unit
        ADMINISTRATION_SITE_DETAILS -> administrationSiteDetails
        DELIVERY_MODE -> deliveryMode
        UNIT_INFUSION -> infusionUnit
        MEDICATION_ROUTE -> medicationRoute
        ADMINISTRATION_TYPE -> administrationType
        else -> null
    }

    /**
     * False for a null valueKey, for an unresolved setting key, or for a key that maps to no
     * setting.
     */
    fun hasKey(settingKey: String, valueKey: String?): Boolean {
        return if (valueKey == null) false else getSettingFor(settingKey)?.let {
            it.hasKey(valueKey)
        } ?: false
    }

    /**
     * Null keys are left out; no key left gives "-" before any lookup. If the setting cannot be resolved, the raw
     * keys are shown when withSplitDataIfMissing is set, for example ["a", "b"] gives "a, b";
     * otherwise "-" is shown. The same fallback is used when labelsFor returns null.
     */
    fun label(settingKey: String, vararg valueKeys: String?, withSplitDataIfMissing: Boolean = true): String {
        // Keeps the non-null keys in their original order; labelsFor below joins labels in this
        // order.
        val valueKey = valueKeys.filterNotNull().toTypedArray()
        return if (valueKey.isEmpty()) "-" else getSettingFor(settingKey)?.let {
            it.labelsFor(*valueKey)
        } ?: if (withSplitDataIfMissing) valueKey.joinToString() else "-"
    }

    /**
     * Maps a setting key to a short name. UNIT and UNIT_INFUSION share "unit", and any key not
     * listed, such as ADMINISTRATION_REASON, is returned unchanged.
     */
    fun error(settingKey: String): String {
        return when (settingKey) {
            MEDICATION_TYPE -> "types"
            DISCREPANCY_TYPE -> "discrepancy_type"
            FREQUENCY -> "frequency"
            MEDICATION_STATUS -> "status"
            DISCREPANCY_STATUS -> "discrepancy_status"
            DRUG_FAMILY -> "drug_family"
            INFORMATION_SOURCE -> "information_source"
            UNIT, UNIT_INFUSION -> "unit"
            ADMINISTRATION_SITE_DETAILS -> "administration_site_details"
            DELIVERY_MODE -> "delivery_mode"
            MEDICATION_ROUTE -> "route"
            ADMINISTRATION_TYPE -> "administration_type"
            else -> settingKey
        }
    }
}

/**
 * Drops entries whose isEnabled is not true, so a null isEnabled counts as disabled. Then orders
 * the rest by localized label through toLabelList, with null labels first. Each entry becomes
 * ACSettingListNameValue(label, key), with a null label turned into "".
 */
fun Map<String, MedicationSetting>.toSettingsList(): List<ACSettingListNameValue> = filter { it.value.isEnabled == true }.toLabelList().map { ACSettingListNameValue(it.value ?: "", it.key) }

/**
 * The flags are checked in order and the first true one wins. For example, isDosageForm and
 * isDosageQuantity both true filter only on isDosageForm. With no flag set, every entry goes on to
 * the same enabled filter, sort and mapping as the general overload.
 */
fun Map<String, UnitMedicationSetting>.toSettingsList(isDosageForm: Boolean = false, isDosageQuantity: Boolean = false, isIngredientString: Boolean = false)=when {
    isDosageForm -> filter { it.value.isDosageForm == true }
    isDosageQuantity -> filter { it.value.isDosageQuantity == true }
    isIngredientString -> filter { it.value.isIngredientString == true }
    else -> this
}.filter { it.value.isEnabled == true }.toLabelList().map { ACSettingListNameValue(it.value ?: "", it.key) }

/**
 * Returns true if the key maps to a non-null setting
 * @param key a string of the setting key
 */
fun Map<String, MedicationSetting>.hasKey(key:String) = this[key] != null

/**
 * Returns the string that should be displayed for any medication key
 * @param key a string of the setting key
 */
fun Map<String, MedicationSetting>.labelFor(key: String?): String? {
    // A null key short-circuits before any map lookup.
    if(key == null) return null

    return when {
        // A key missing from the map still gets a label when parseEncodedValue returns non-null
        // for it. The string is parsed twice, once for the test and once for the result.
        hasKey(key).not() && key.parseEncodedValue() != null -> key.parseEncodedValue()
        // A missing key that does not decode gives null, which labelsFor skips.
        hasKey(key).not() -> null
        else -> when(Locale.getDefault().language) {
            "fr" -> get(key)?.labels?.french
            "es" -> get(key)?.labels?.spanish
            else -> get(key)?.labels?.english
        } ?: "-"
    }
}

/**
 * Keys that give null are dropped, and an all-null result gives null instead of "". For example,
 * "a" labelled "Oral" and "b" missing and not decodable gives "Oral", while "a" and "c" labelled
 * "Oral" and "IV" give "Oral, IV".
 */
fun Map<String, MedicationSetting>.labelsFor(vararg keys: String): String?
  = keys.mapNotNull { labelFor(it) }
    .takeIf { it.isNotEmpty() }
    ?.joinToString()

/**
 * Maps a settings map to a map of key=>label pairs with proper language selections
 */
fun Map<String, MedicationSetting>.toLabelList(): Map<String, String?>
  = mapValues { (_, setting) -> when(Locale.getDefault().language) {
    "fr" -> setting.labels?.french
    "es" -> setting.labels?.spanish
    else -> setting.labels?.english
}

}.toList().sortedWith(Comparator<Pair<String, String?>>{ a, b -> compareValues(a.second, b.second) }).toMap()

/**
 * Keeps each key's whole labels object, with no language chosen and no sorting.
 */
fun Map<String, MedicationSetting>.toLabelMap() = mapValues{(_, it) -> it.labels}
