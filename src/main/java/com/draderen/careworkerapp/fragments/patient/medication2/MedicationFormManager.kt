/*
 * Runs a medication entry form on top of the generic form manager. The overridden setFieldValue
 * looks at the key of each changed field and, before the base class stores the value, rewrites
 * other fields: their values, disabled and required flags, list settings and logic rules. The
 * rewrites draw on MedicationSettings entries for delivery mode, route and frequency, on
 * autocomplete item data, and on the chosen source type. Each derived change is sent to the
 * optional value change listener and then written with super.setFieldValue, so it never re-enters
 * the override. The constructor sets up source type and delivery mode before any listener can be
 * attached. Validation is wrapped so that each failing field also logs an analytics event.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import analytics.AnalyticsSink
import app.datetime.plusHours
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValidationCallback
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingHyperlink
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingNumber
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionFieldValueFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.Form2SubmissionTagListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.medication.FieldState
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.util.DateUtil
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.core.util.parseEncodedValue
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList

class MedicationFormManager(
    val analyticsHelper: AnalyticsSink,
    private val medicationSettings: MedicationSettings,
    form: ACForm2,
    submission: ACForm2Submission,
    validator: IACForm2FieldValidator
) :
    ACForm2Manager(form, submission, validator), IACForm2Manager {

    /**
     * Fixed field keys and mode keys shared by every manager instance.
     */
    companion object {
        /**
         * Medication detail fields that are reset to an empty value whenever the source type
         * switches to "library" or "meddbm".
         */
        private val MEDICATION_FIELD_KEYS = listOf(
            "status",
            "name",
            "brand_name",
            "drug_info_number",
            "ingredient_strength",
            "ingredient_strength_unit",
            "dosage",
            "dosage_form",
            "dosage_unit",
            "route",
            "narcotic",
            "high_alert",
            "website",
            "types",
            "drug_family"
        )

        /**
         * Only the keys are read: applyDeliveryMode checks the "ongoing" checkbox exactly when the
         * selected delivery mode is one of these keys. The true values are never consulted.
         */
        private val INFUSION_TYPE_FLAGS = mapOf(
            "infusion_intravenous_catheter_continuous" to true,
            "infusion_intravenous_catheter_pca_pump" to true,
            "injection_insulin_pump" to true,
        )
    }

    /**
     * Lazy, so the flag is read once per manager on first use. When it is on,
     * calculate_administration_time drives timing recalculation instead of start_time, and
     * admin_timings_unknown updates the administration time rule.
     */
    val calculateAdminTimesEnabled by lazy {
        FeatureFlag2.CALCULATE_ADMIN_TIMES.isEnabled()
    }

    /**
     * Stays null until setValueChangeListener is called, so changes made during init reach only
     * the base class. It is transient, so serialization of the manager skips it.
     */
    @Transient
    private var valueChangeListener: IACForm2FieldValueChangeListener? = null

    /**
     * Holds the extras of the most recent meddbm autocomplete item that had any. An item without
     * extras leaves the previous map in place.
     */
    var extraObjects: Map<String, Any>? = null
        private set

    /**
     * Source type runs first. Its setFieldValue call goes through this class's override, so the
     * source type side effects also run here.
     */
    init {
        initSourceType()
        initDeliveryMode()
    }

    /**
     * Passing null detaches the current listener; later changes are then only stored.
     */
    fun setValueChangeListener(listener: IACForm2FieldValueChangeListener?) {
        valueChangeListener = listener
    }

    /**
     * Reapplies the delivery mode already present in the submission. When no mode is selected,
     * applyDeliveryMode receives null and changes nothing.
     */
    private fun initDeliveryMode() {
        val field = fieldStates["delivery_mode"]
        val fieldValue = field?.value as? ACForm2SubmissionListFieldValue
        val selectedMode = fieldValue?.option?.value
        applyDeliveryMode(selectedMode)
    }

    // Stores a constant logic rule for the field that always evaluates to [value].
    private fun putBooleanRule(key: String, value: Boolean) {
        val rule = if (value) {
            """{ "and" : [ { "isFalse" : [false] } ] }"""
        } else {
            """{ "and" : [ { "isTrue" : [false] } ] }"""
        }
        // Overwrites any logic already stored for the key, so the last call wins.
        fieldLogic[key] = rule
    }

    /**
     * Returns the display name for a list value during meddbm prefill. A blank value is returned
     * unchanged. A value containing "::" goes through normalizeValue. Otherwise, if no current
     * option has that value, an option whose name and value both equal the raw string is appended.
     * Example: "tablet" with no matching option adds ("tablet", "tablet") and returns "tablet"; a
     * second call finds that option and adds nothing.
     */
    private fun resolveListValue(fieldValue: String, fieldKey: String): String {
        if (fieldValue.isBlank()) {
            return fieldValue
        }

        if (fieldValue.contains("::")) {
            return normalizeValue(fieldValue, fieldKey)
        }

        // Settings can be either a raw map or an ACSettingList, and toListSettings handles both.
        // Any other settings object gives null here, which leads to addListOption.
        val existingOption = fieldStates[fieldKey]?.field
            ?.settings
            ?.toListSettings()
            ?.options
            ?.firstOrNull { it.value == fieldValue }

        if (existingOption == null) {
            addListOption(fieldKey, fieldValue, fieldValue)
        }
        return fieldValue
    }

    /**
     * When parseEncodedValue returns a result, an option is added whose name is that result and
     * whose value is the original encoded string, and the result is returned as the display name.
     * When it returns null, the raw string is used as the name.
     */
    private fun normalizeValue(fieldValue: String, fieldKey: String): String {
        val formatted = fieldValue.parseEncodedValue()
        return formatted?.also {
            addListOption(fieldKey, formatted, fieldValue)
        } ?: fieldValue
    }

    /**
     * Keys with no field state are skipped. For each remaining field, the flag is changed and the
     * current value and error are re-sent to the listener so the UI redraws. Stored values are not
     * touched.
     */
    private fun setFieldsDisabled(fieldKeys: List<String>, disabled: Boolean) {
        if (fieldKeys.isEmpty()) return
        fieldKeys.forEach { key ->
            fieldStates[key]?.let { state ->
                state.field?.let { field ->
                    field.isDisabled = disabled
                }

                valueChangeListener?.onFieldValueChanged(
                    state.field,
                    state.value,
                    state.errorType
                )
            }
        }
    }

    /**
     * Does nothing when the form has no source_type field. When no option is selected, it sets a
     * list value built from "custom" through the overridden setFieldValue. This assumes the field
     * state carries a field, because of the !! on field.field.
     */
    private fun initSourceType() {
        val field = fieldStates["source_type"] ?: return
        val fieldValue = field.value as? ACForm2SubmissionListFieldValue
        if (fieldValue?.option == null) {
            setFieldValue(field.field!!, ACForm2SubmissionListFieldValue("custom"), null)
        }
    }

    /**
     * Settings parsed without type information come back as a Gson LinkedTreeMap. They are
     * converted to ACSettingList by a JSON round trip. This makes a fresh object, so changes to it
     * persist only when it is assigned back to field.settings, as updateListSettings does.
     */
    private fun Any.toListSettings(): ACSettingList? {
        return when (this) {
            is LinkedTreeMap<*, *> -> {
                ACJsonSerializer().fromJson(Gson().toJson(this), ACSettingList::class.java)
            }

            is ACSettingList -> this
            else -> null
        }
    }

    /**
     * Builds a standalone checkbox field keyed basal_rate_disabled instead of looking one up in
     * fieldStates. The value is inverted: allowed = false stores true. It is stored with
     * super.setFieldValue, so the override's key handling is skipped.
     */
    private fun setBasalRateDisabled(allowed: Boolean) {
        try {
            val changedField = ACForm2Field(
                0,
                0,
                0,
                ACFieldType.CHECKBOX,
                "",
                ACSettingEmpty(),
                "",
                true
            )
            changedField.fieldKey = "basal_rate_disabled"

            val changedFieldValue: IACForm2SubmissionFieldValue = ACForm2SubmissionCheckboxFieldValue(!allowed)

            this.valueChangeListener?.onFieldValueChanged(changedField, changedFieldValue, null)
            super.setFieldValue(changedField, changedFieldValue, null)
        } catch (e: Exception) {
            // Any exception is only logged at debug level, and the change is dropped.
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * Same pattern as setBasalRateDisabled, for the boluses_disabled key. Example: bolusSection
     * NOT_ALLOWED gives allowed = false, so the checkbox value is true.
     */
    private fun setBolusesDisabled(allowed: Boolean) {
        try {
            val changedField = ACForm2Field(
                0,
                0,
                0,
                ACFieldType.CHECKBOX,
                "",
                ACSettingEmpty(),
                "",
                true
            )
            changedField.fieldKey = "boluses_disabled"

            val changedFieldValue: IACForm2SubmissionFieldValue = ACForm2SubmissionCheckboxFieldValue(!allowed)

            this.valueChangeListener?.onFieldValueChanged(changedField, changedFieldValue, null)
            super.setFieldValue(changedField, changedFieldValue, null)
        } catch (e: Exception) {
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * A null mode changes nothing. A mode with no entry in medicationSettings leaves the section
     * fields alone but still updates "ongoing". Example: "injection_insulin_pump" leaves ongoing
     * enabled, not required and checked; any other mode unchecks it. The checked value only
     * applies if ongoing is a checkbox field.
     */
    private fun applyDeliveryMode(selectedMode: String?) {
        selectedMode?.let { mode ->
            val deliverySetting = medicationSettings.deliveryMode?.get(mode)
            deliverySetting?.let {
                applyFieldState(it.infusionFluidSection, "infusion_fluid")
                applyFieldState(it.preInfusionFlushSection, "pre_infusion_flush_required")
                applyFieldState(it.postInfusionFlushSection, "post_infusion_flush_required")
                applyFieldState(it.basalRateSection, "include_basal_rate")
                applyFieldState(it.bolusSection, "include_boluses")
                // The visible include_basal_rate field is updated first, and the hidden disabled
                // flags follow. Any state other than NOT_ALLOWED, including null, counts as
                // allowed.
                setBasalRateDisabled(it.basalRateSection != FieldState.NOT_ALLOWED)
                setBolusesDisabled(it.bolusSection != FieldState.NOT_ALLOWED)
            }

            updateFieldState(
                "ongoing",
                false,
                false,
                INFUSION_TYPE_FLAGS.containsKey(selectedMode)
            )
        }
    }

    /**
     * Converts a raw value from settings or item data into the submission value type for the
     * field's type. It then sets isDisabled to allowChange (true locks the field), reports the
     * change and stores it with super.setFieldValue, so no further side effects are triggered. An
     * unknown key is ignored. A failed cast is logged and the change dropped.
     */
    private fun updateFieldValue(fieldKey: String, allowChange: Boolean, value: Any?, prefillListMP: Boolean) {
        val fieldState = fieldStates[fieldKey]
        val field = fieldState?.field ?: return
        try {
            val fieldValue = when (field.fieldType) {
                // Only the link in the field's settings is updated. The block yields null, so the
                // stored value for this field is cleared.
                ACFieldType.HYPERLINK -> {
                    (field.fieldSetting as ACSettingHyperlink)
                        .also { it.updateLink(value as String) }
                        .also { updated ->
                            fieldStates[fieldKey]?.field?.settings = updated
                        }
                        .let { null }
                }

                // Information fields keep their text in instructions and store a null value.
                ACFieldType.INFORMATION -> {
                    field.isDisabled = allowChange
                    field.instructions = value as String
                    null
                }

                // The option name is resolved only during meddbm prefill, which may append a new
                // option. The option value stays raw. A non-string value gives an empty name but
                // keeps the value itself.
                ACFieldType.LIST -> {
                    val option = value as? String ?: ""
                    ACForm2SubmissionFieldValueFactory.getFieldValue(
                        field.fieldType,
                        null,
                        mapOf(
                            "option" to mapOf(
                                "name" to if (prefillListMP) resolveListValue(option, fieldKey) else option,
                                "value" to (value ?: "")
                            )
                        )
                    )
                }

                // A string is parsed as a JSON array of strings, an ArrayList is used as is, and
                // anything else becomes empty. An empty result gives a null field value, so
                // passing emptyList clears the selection. Each entry becomes an option whose name
                // equals its value.
                ACFieldType.LIST_MULTIPLE -> {
                    val values =
                        when (value) {
                            is String -> ACJsonSerializer().fromJson(value as String, Array<String>::class.java)?.asList()
                            is ArrayList<*> -> value as List<String>
                            else -> emptyList()
                        }

                    val option = values?.takeIf { it.isNotEmpty() }?.map { option ->
                        ACSettingListNameValue(option, option)
                    }

                    option?.let {
                        ACForm2SubmissionFieldValueFactory.getFieldValue(
                            field.fieldType,
                            null,
                            mapOf("options" to option)
                        )
                    }
                }

                // A non-list value gives a null tag list.
                ACFieldType.TAGS -> {
                    val tagsList = (value as? List<String>)?.map { ACSettingListNameValue(it, it) }
                    Form2SubmissionTagListFieldValue(tagsList as ArrayList<ACSettingListNameValue>?)
                }

                else -> {
                    // All other field types take the raw value directly through the factory.
                    ACForm2SubmissionFieldValueFactory.getFieldValue(field.fieldType, null, value)
                }
            }

            // This is the same object held in fieldStates, so the flag change below also applies
            // to the stored field.
            val changedField = field
            changedField.isDisabled = allowChange

            this.valueChangeListener?.onFieldValueChanged(changedField, fieldValue, null)
            super.setFieldValue(changedField, fieldValue, null)
        } catch (e: Exception) {
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * Returns without changes when the option is null or has no frequency entry in
     * medicationSettings. Otherwise it first resets timings to no options with min and max 0, and
     * sets min and max to 0 for weekdays and days_of_month. A user change to frequency_setting
     * also copies its name to frequency_info, clears both day lists and unchecks
     * admin_timings_unknown.
     */
    private fun applyFrequencySettings(
        frequencyOption: ACSettingListNameValue?,
        startTimeFieldValue: ACForm2SubmissionTimeFieldValue?,
        isFrequencySettingsFieldChange: Boolean
    ) {
        if (frequencyOption == null) return
        val frequencyPattern = medicationSettings.frequency?.get(frequencyOption.value) ?: return

        // The timing options are emptied before any pattern values are applied.
        val timings = emptyList<ACSettingListNameValue>()

        updateListSettings("timings", timings, 0, 0)
        updateListSettings("weekdays", minOptions = 0, maxOptions = 0)
        updateListSettings("days_of_month", minOptions = 0, maxOptions = 0)

        if (isFrequencySettingsFieldChange) {
            updateFieldValue("frequency_info", false, frequencyOption.name, false)
            updateFieldValue("weekdays", false, emptyList<String>(), false)
            updateFieldValue("days_of_month", false, emptyList<String>(), false)
            updateFieldValue("admin_timings_unknown", false, false, false)
        }

        // The first matching branch wins. Daily locks and clears both day lists. Weekly locks
        // days_of_month only. Monthly locks weekdays only. Example: isWeekly true and isDaily
        // false makes hideMonths true, so weekdays stays editable.
        val hideWeekdays = frequencyPattern.isDaily
        val hideMonths = hideWeekdays || frequencyPattern.isWeekly
        val hideDays = hideWeekdays || frequencyPattern.isMonthly

        when {
            hideWeekdays -> {
                updateFieldValue("weekdays", true, emptyList<String>(), false)
                updateFieldValue("days_of_month", true, emptyList<String>(), false)
            }

            hideMonths -> updateFieldValue("days_of_month", true, emptyList<String>(), false)
            hideDays -> updateFieldValue("weekdays", true, emptyList<String>(), false)
            frequencyPattern.periodUnit?.isNotEmpty() == true -> Unit // Custom period, do nothing here
        }

        // Runs only when the pattern defines timings. For an hourly pattern with a start time, it
        // produces maxTimingsCount entries spaced interval hours apart. Example: start 08:00,
        // interval 6, max 3 gives 08:00, 14:00, 20:00. The do-while always produces at least one
        // entry. A null interval or maxTimingsCount throws, and this method has no catch.
        frequencyPattern.timings?.let { customTimings ->
            var calculatedTimings = emptyList<String>()

            if (startTimeFieldValue?.value != null && frequencyPattern.isHourly) {
                var startTime = DateUtil.parseTime(startTimeFieldValue.value!!)
                val allTimings = mutableListOf<String>()
                do {
                    allTimings += DateUtil.formatDateInZone(startTime, null, "HH:mm")!!
                    startTime = startTime!!.plusHours(frequencyPattern.interval!!)
                } while (allTimings.size < frequencyPattern.maxTimingsCount!!)
                calculatedTimings = allTimings
            }

            // A strict pattern locks the timings field. Generated times take precedence over the
            // pattern's own list only when some were produced.
            val shouldDisableTimings = frequencyPattern.strict ?: false

            updateFieldValue(
                "timings",
                shouldDisableTimings,
                calculatedTimings.takeIf { it.isNotEmpty() } ?: customTimings,
                false
            )

            // Administration times are shown only when the flag is on and the pattern is strict. A
            // checked admin_timings_unknown forces the rule to false.
            val showAdminTiming =
                calculateAdminTimesEnabled &&
                        frequencyPattern.strict != null &&
                        frequencyPattern.strict == true

            val adminTimingsUnknown = fieldStates["admin_timings_unknown"]?.value as? ACForm2SubmissionCheckboxFieldValue

            putBooleanRule(
                "calculate_administration_time",
                !(adminTimingsUnknown?.value == true) && showAdminTiming
            )
        }

        // These counts apply after the reset above, so a null min or max keeps 0. The field is
        // required exactly when its min is above 0. Example: minTimingsCount 2 makes timings
        // required with min 2; null makes it optional with min 0.
        frequencyPattern.apply {
            updateListSettings(
                "timings",
                minOptions = minTimingsCount,
                isRequired = minTimingsCount != null && minTimingsCount!! > 0
            )

            // Weekdays fixed by the pattern are prefilled and locked.
            weekdays?.takeIf { it.isNotEmpty() }
                ?.also { updateFieldValue("weekdays", true, it, false) }

            maxTimingsCount?.also { updateListSettings("timings", maxOptions = it) }

            updateListSettings(
                "weekdays",
                minOptions = minWeekdaysCount,
                isRequired = minWeekdaysCount != null && minWeekdaysCount!! > 0
            )
            maxWeekdaysCount?.also { updateListSettings("weekdays", maxOptions = it) }

            updateListSettings(
                "days_of_month",
                minOptions = minDaysOfMonthCount,
                isRequired = minDaysOfMonthCount != null && minDaysOfMonthCount!! > 0
            )
            maxDaysOfMonthCount?.also { updateListSettings("days_of_month", maxOptions = it) }
        }
    }

    /**
     * Recalculates timings for the selected frequency without the reset that frequency_setting
     * triggers. fieldStates still holds the old value here, so the only skipped case is clearing a
     * field that was already empty. When the new value is not a time value, no hourly times are
     * generated.
     */
    private fun onFrequencyChanged(fieldKey: String, value: IACForm2SubmissionFieldValue?) {
        val frequencySettingsField = fieldStates["frequency_setting"]
        val frequencyInfoOption = (frequencySettingsField?.value as? ACForm2SubmissionListFieldValue)?.option

        val timingsField = fieldStates[fieldKey]
        if (timingsField?.value != null || value != null) {
            val startTimeField = value as? ACForm2SubmissionTimeFieldValue
            applyFrequencySettings(frequencyInfoOption, startTimeField, false)
        }
    }

    /**
     * Copies library item data into form fields. Identity and flag fields are locked, and
     * strength, type and family stay editable. "instructions" is written to
     * administration_instructions. Other keys are ignored. List values are used as is, with no
     * options added.
     */
    private fun applyLibraryExtras(extras: Map<String, String?>?) {
        extras?.apply {
            for ((key, extra) in extras) {
                when (key) {
                    "drug_info_number", "high_alert", "name", "website", "brand_name", "narcotic" -> {
                        updateFieldValue(key, true, extra, false)
                    }

                    "types", "drug_family", "ingredient_strength_unit", "ingredient_strength" -> {
                        updateFieldValue(key, false, extra, false)
                    }

                    "instructions" -> updateFieldValue("administration_instructions", false, extra, false)
                }
            }
        }
    }

    /**
     * Copies meddbm item data into form fields with prefill on, so list fields gain any option
     * they are missing. Identity, strength and form fields are locked, and dosage and route stay
     * editable. Null keys and unlisted keys are skipped.
     */
    private fun applyMeddbmExtras(item: AutocompleteItem?) {
        val extras = item?.data
        extras?.apply {
            for ((key, extra) in extras) {
                key?.also {
                    when (key) {
                        "name", "brand_name", "ingredient_strength", "ingredient_strength_unit", "dosage_form" -> {
                            updateFieldValue(key, true, extra, true)
                        }

                        "dosage", "dosage_unit", "dosage_max", "route" -> {
                            updateFieldValue(key, false, extra, true)
                        }
                    }
                }
            }
        }
        // Kept for callers through the read-only extraObjects property.
        item?.extras?.let { extraMap ->
            extraObjects = extraMap
        }
    }

    /**
     * A null or unknown route changes nothing. Otherwise it stores a hidden is_infusion checkbox
     * from the route's isInfusion.
     */
    private fun applyRouteSettings(routeValue: String?) {
        routeValue?.also { value ->
            try {
                val medicationRoute = medicationSettings.medicationRoute?.get(value)
                medicationRoute?.apply {
                    val changedField = ACForm2Field(
                        0,
                        0,
                        0,
                        ACFieldType.CHECKBOX,
                        "",
                        ACSettingEmpty(),
                        "",
                        true
                    )
                    changedField.fieldKey = "is_infusion"

                    val changedFieldValue: IACForm2SubmissionFieldValue = ACForm2SubmissionCheckboxFieldValue(isInfusion)

                    // The labels are needed because apply makes medicationRoute the receiver
                    // inside this block.
                    this@MedicationFormManager.valueChangeListener?.onFieldValueChanged(changedField, changedFieldValue, null)
                    super@MedicationFormManager.setFieldValue(changedField, changedFieldValue, null)
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.d(
                    MedicationFormManager::class.java.name,
                    e.message ?: ""
                )
            }
        }
    }

    /**
     * Switches the field type in place: custom entry uses free text, other sources use
     * autocomplete. An empty value of the new type goes only to the listener; the stored value is
     * not replaced here.
     */
    private fun setInfusionFluidType(isCustom: Boolean) {
        val fieldState = fieldStates["infusion_fluid"] ?: return
        fieldState.field.fieldType = if (isCustom) ACFieldType.TEXT else ACFieldType.AUTOCOMPLETE
        val fieldValue = if (isCustom) ACForm2SubmissionTextFieldValue("") else ACForm2SubmissionAutocompleteFieldValue(null)
        valueChangeListener?.onFieldValueChanged(fieldState.field, fieldValue, fieldState.errorType)
    }

    /**
     * A null flag counts as false. It enables infusion_instructions and makes it required only
     * when the checkbox is true.
     */
    private fun setInfusionInstructionsVisible(visible: Boolean?) {
        try {
            updateFieldState("infusion_instructions", false, visible == true)
        } catch (e: Exception) {
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * Rebuilds the field's list settings. Each null argument keeps the current setting, falling
     * back to no options, false, and 0 when the field has no list settings. Example: current min 1
     * and max 3 with maxOptions = 5 gives min 1 and max 5. The required flag is set before the
     * try, so it holds even if the rebuild fails.
     */
    private fun updateListSettings(
        fieldKey: String,
        customOptions: List<ACSettingListNameValue>? = null,
        minOptions: Int? = null,
        maxOptions: Int? = null,
        isRequired: Boolean? = null
    ) {
        val fieldState = fieldStates[fieldKey]
        val field = fieldState?.field ?: return

        isRequired?.also { required ->
            field.setRequired(required)
        }

        try {
            val settings = field.settings?.toListSettings()
            val addOtherOption = settings?.addOtherOption ?: false
            val options = customOptions?.map { option ->
                ACSettingListNameValue(option.name, option.value)
            } ?: settings?.options ?: emptyList()
            val shouldLocalizeOptions = settings?.shouldLocalizeOptions ?: false
            val min = minOptions ?: settings?.minOptions ?: 0
            val max = maxOptions ?: settings?.maxOptions ?: 0
            val changeListSettings =
                ACSettingList(addOtherOption, options, shouldLocalizeOptions, min, max)

            field.settings = changeListSettings
            // Asks the base class to validate the current section after the limits change.
            validateCurrentSection()
        } catch (e: Exception) {
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * Disabling clears the value. For checkbox fields a non-null checked value then replaces it.
     * Example: NOT_ALLOWED passes disabled true and checked false, so a checkbox stores false
     * rather than null. The result is reported and stored with super.setFieldValue.
     */
    private fun updateFieldState(
        fieldKey: String,
        disabled: Boolean,
        isRequired: Boolean? = null,
        checked: Boolean? = null
    ) {
        val fieldState = fieldStates[fieldKey]
        val field = fieldState?.field ?: return
        var fieldValue = fieldStates[fieldKey]?.value
        try {
            if (disabled) {
                field.isDisabled = true
                fieldValue = null
            } else {
                field.isDisabled = false
            }

            checked?.also {
                if (field.fieldType == ACFieldType.CHECKBOX) {
                    fieldValue = ACForm2SubmissionCheckboxFieldValue(it)
                }
            }

            isRequired?.apply {
                field.setRequired(this)
            }

            this.valueChangeListener?.onFieldValueChanged(field, fieldValue, null)
            super.setFieldValue(field, fieldValue, null)
        } catch (e: Exception) {
            SentryLogcatAdapter.d(
                MedicationFormManager::class.java.name,
                e.message ?: ""
            )
        }
    }

    /**
     * Maps a section state to flags. RECOMMENDED means enabled, required and prechecked. A null
     * state is treated like ALLOWED.
     */
    private fun applyFieldState(sectionSetting: FieldState?, fieldKey: String) {
        sectionSetting?.also { state ->
            when (state) {
                FieldState.ALLOWED -> {
                    updateFieldState(fieldKey, disabled = false, isRequired = false, checked = false)
                }

                FieldState.NOT_ALLOWED -> {
                    updateFieldState(fieldKey, disabled = true, isRequired = false, checked = false)
                }

                FieldState.REQUIRED -> {
                    updateFieldState(fieldKey, disabled = false, isRequired = true, checked = false)
                }

                FieldState.RECOMMENDED -> {
                    updateFieldState(fieldKey, disabled = false, isRequired = true, checked = true)
                }
            }
        } ?: updateFieldState(fieldKey, disabled = false, isRequired = false, checked = false)
    }

    /**
     * Appends one option and writes the list back with min and max forced to 0, keeping the
     * field's current required flag. When the field has no list settings, updatedOptions is null
     * and no option is added.
     */
    private fun addListOption(fieldKey: String, element: String, value: String) {
        val field = fieldStates[fieldKey]?.field
        val settings = field?.settings?.toListSettings()
        val updatedOptions = settings?.options?.toMutableList()
        updatedOptions?.add(ACSettingListNameValue(element, value))

        updateListSettings(
            fieldKey, customOptions = updatedOptions?.toList(),
            minOptions = 0,
            maxOptions = 0,
            isRequired = fieldStates[fieldKey]?.field?.isRequired
        )
    }

    /**
     * A value equal to the stored one returns early, so neither side effects nor the base store
     * run. The side effects run before super stores the new value, so handlers reading fieldStates
     * for this key see the old value. Every other change reaches the base class at the end.
     */
    override fun setFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, type: ACForm2FieldErrorType?) {
        val fieldKey = field.fieldKey

        val fieldState = fieldStates[fieldKey]
        val oldValue = fieldState?.value
        if (oldValue == value) return
        fieldKey?.also {
            when (fieldKey) {
                "source_type" -> {
                    val fieldToCheck = fieldStates["source_type"]?.value
                    if (fieldToCheck != value) {
                        val sourceType = (value as? ACForm2SubmissionListFieldValue)?.option?.value
                        sourceType?.let { type ->
                            when (type) {
                                "custom" -> {
                                    // Re-enables every disabled field in the form, not only the
                                    // medication fields, and re-reports each one with its current
                                    // value. infusion_fluid becomes free text.
                                    fieldStates.entries.forEach { (_, state) ->
                                        if (state.field.isDisabled) {
                                            state.field.isDisabled = false
                                            valueChangeListener?.onFieldValueChanged(
                                                state.field,
                                                state.value,
                                                state.errorType
                                            )
                                        }
                                    }
                                    setInfusionFluidType(true)
                                }

                                "library" -> {
                                    // Clears the medication fields, then locks those a library
                                    // selection fills and unlocks the rest. Keys with no field,
                                    // such as possibly "instructions", are skipped by
                                    // setFieldsDisabled.
                                    MEDICATION_FIELD_KEYS.forEach {
                                        updateFieldValue(it, allowChange = false, "", prefillListMP = false)
                                    }
                                    setFieldsDisabled(
                                        listOf(
                                            "brand_name", "name", "drug_info_number",
                                            "narcotic", "high_alert", "website"
                                        ), disabled = true
                                    )
                                    setFieldsDisabled(
                                        listOf("ingredient_strength", "drug_family", "ingredient_strength_unit", "types", "instructions"),
                                        false
                                    )
                                    setInfusionFluidType(false)
                                }

                                "meddbm" -> {
                                    // Clears the medication fields with prefill on. The values are
                                    // blank, so resolveListValue adds no options. It then locks
                                    // the fields meddbm fills and leaves the dosage fields
                                    // editable.
                                    MEDICATION_FIELD_KEYS.forEach {
                                        updateFieldValue(it, allowChange = false, "", prefillListMP = true)
                                    }
                                    setFieldsDisabled(listOf("name", "brand_name", "drug_info_number", "ingredient_strength",
                                        "ingredient_strength_unit", "dosage_form", "route"), disabled = true)
                                    setFieldsDisabled(
                                        listOf("dosage", "dosage_unit", "dosage_max"), false
                                    )
                                    setInfusionFluidType(false)
                                }
                            }
                        }
                    }
                }
                "medication_from_library" -> {
                    // A cleared selection yields null data, and the fields copied earlier are left
                    // as they are.
                    val option = (value as? ACForm2SubmissionAutocompleteFieldValue)?.option
                    applyLibraryExtras(option?.data)
                }
                "medication_from_meddbm" -> {
                    val option = (value as? ACForm2SubmissionAutocompleteFieldValue)?.option
                    applyMeddbmExtras(option)
                }
                "delivery_mode" -> {
                    val selectedMode = (value as? ACForm2SubmissionListFieldValue)?.option?.value
                    applyDeliveryMode(selectedMode)
                }
                "route" -> {
                    val selectedOption = (value as? ACForm2SubmissionListFieldValue)?.option
                    applyRouteSettings(selectedOption?.value)
                }
                "start_time" -> {
                    // With the flag on, start time changes alone do not regenerate timings;
                    // calculate_administration_time does that instead.
                    if (!calculateAdminTimesEnabled) {
                        onFrequencyChanged("start_time", value)
                    }
                }

                "calculate_administration_time" -> {
                    if (calculateAdminTimesEnabled) {
                        onFrequencyChanged("calculate_administration_time", value)
                    }
                }
                "frequency_setting" -> {
                    // A user frequency change uses the current start time and passes true, so the
                    // dependent fields are reset.
                    val frequencyInfoField = fieldStates["start_time"]
                    val frequencyInfoFieldValue = frequencyInfoField?.value as? ACForm2SubmissionTimeFieldValue
                    applyFrequencySettings(
                        (value as? ACForm2SubmissionListFieldValue)?.option,
                        frequencyInfoFieldValue,
                        true
                    )
                }
                "is_simplified_infusion" -> setInfusionInstructionsVisible((value as? ACForm2SubmissionCheckboxFieldValue)?.value)
                "basal_rate_max" -> {
                    // Runs when basal_rate_max itself changes: its number settings are rebuilt
                    // from the current basal_rate value, or 0.0 when there is none. Example:
                    // basal_rate 1.5 gives ACSettingNumber(1.5, null).
                    val minBasalRateValue = fieldStates["basal_rate"]?.value as? ACForm2SubmissionNumberFieldValue
                    fieldStates["basal_rate_max"]?.field?.apply {
                        settings = ACSettingNumber(minBasalRateValue?.value ?: 0.0, null)
                    }
                }
                "bolus_rate_max" -> {
                    // The same rebuild for bolus_rate_max, based on the current bolus_rate value.
                    val minBasalRateValue = fieldStates["bolus_rate"]?.value as? ACForm2SubmissionNumberFieldValue
                    fieldStates["bolus_rate_max"]?.field?.apply {
                        settings = ACSettingNumber(minBasalRateValue?.value ?: 0.0, null)
                    }
                }
                "admin_timings_unknown" -> {
                    // Needs a selected frequency. When checked, the rule becomes false. When
                    // unchecked, the rule follows the pattern's strict flag, and an unknown
                    // pattern gives false.
                    if (calculateAdminTimesEnabled) {
                        val frequencyInfo = (fieldStates["frequency_setting"]?.value as? ACForm2SubmissionListFieldValue)?.option

                        frequencyInfo?.also { option ->
                            val checked = (value as? ACForm2SubmissionCheckboxFieldValue)?.value ?: false

                            val showAdminTiming = if (checked) {
                                false
                            } else {
                                medicationSettings.frequency?.get(option.value)?.strict ?: false
                            }

                            putBooleanRule(
                                "calculate_administration_time",
                                showAdminTiming
                            )
                        }
                    }
                }
            }
        }
        // Reached for every non-duplicate value, whether or not its key had a handler above.
        super.setFieldValue(field, value, type)
    }

    /**
     * Wraps the caller's callback so that each failing field is tracked with the string part of
     * its pair before it is forwarded. Tracking happens even when the callback is null. Success is
     * passed through unchanged.
     */
    override fun validateFormAsync(callback: IACForm2FieldValidationCallback?) {
        val interceptCallback = object : IACForm2FieldValidationCallback {
            override fun onValidationFailed(field: Pair<Int, String>) {
                val event = PageViewEvent.MedicationEvent2.validationError(field.second)
                analyticsHelper.trackEvent(event.event, event.extra)
                callback?.onValidationFailed(field)
            }

            override fun onAllFieldsValid() {
                callback?.onAllFieldsValid()
            }
        }
        super.validateFormAsync(interceptCallback)
    }
}
