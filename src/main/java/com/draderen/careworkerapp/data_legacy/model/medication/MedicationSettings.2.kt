package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.core.util.parseEncodedValue
import java.util.Locale

/**
 * Only entries whose isEnabled is exactly true are kept, so null counts as disabled. Order follows
 * the localized label, and a missing label becomes "".
 */
fun Map<String, MedicationSetting>.toSettingsList(): List<ACSettingListNameValue> = filter { it.value.isEnabled == true }.toLabelList().map { ACSettingListNameValue(it.value ?: "", it.key) }

/**
 * Only the first true flag filters. With isDosageForm and isDosageQuantity both set, only dosage
 * forms are kept.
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
    if(key == null) return null

    return when {
        // A key absent from the map may still yield display text through parseEncodedValue.
        hasKey(key).not() && parseEncodedValue(key) != null -> parseEncodedValue(key)
        hasKey(key).not() -> null
        else -> when(Locale.getDefault().language) {
            "fr" -> get(key)?.labels?.french
            "es" -> get(key)?.labels?.spanish
            else -> get(key)?.labels?.english
        } ?: "-"
    }
}

/**
 * Unlabelled keys are dropped. Returns null, not "", when none resolve; otherwise labels are
 * joined by ", ".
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

fun Map<String, MedicationSetting>.toLabelMap() = mapValues{(_, it) -> it.labels}
