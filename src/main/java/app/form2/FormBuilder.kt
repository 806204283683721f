/*
 * Builds ACForm2 form definitions by loading a field array from a JSON fixture and then changing
 * fields in place through chained calls that each return the builder. Every mutator reads and
 * writes the shared fields array, which stays null until loadFixture runs, so calls made before it
 * do nothing and build then yields an empty field list. Setters look up a field by key or type and
 * change only the first match, while removeField and filterFields replace the whole array. Each
 * build* method starts a fresh FormBuilder on the same context, calls loadFixture first, then
 * applies settings, removals and filters, and ends with build.
 */
package app.form2

import android.content.Context

import app.res.ids.Strings

import app.text.util.AndroidStringResolver
import app.text.util.appendQueryParameter

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLabel
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibrary
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.toLabelList
import com.draderen.careworkerapp.data_legacy.model.medication.toSettingsList
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig
import com.draderen.careworkerapp.data_legacy.model.user.Department
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.JsonFileLoader
import com.draderen.core.util.isEnabled

class FormBuilder(private val context: Context) {

    private var title: String? = null
    private var name: String = ""
    private var formId: Int = -1
    /**
     * Null until loadFixture assigns it. Every lookup uses a safe call on it, so an unloaded
     * builder ignores mutations instead of throwing.
     */
    private var fields: Array<ACForm2Field>? = null
    /**
     * Read only by buildMedicationAddForm. It is evaluated on first access and then cached for the
     * lifetime of this builder, so a flag change after that first read is not seen by this
     * instance.
     */
    private val infusionsV2Enabled by lazy { isEnabled(FeatureFlag2.INFUSIONS_V2) }

    /**
     * The predicate keeps fields rather than dropping them. It runs only when condition is true,
     * and otherwise the array is left untouched.
     */
    fun filterFields(condition: Boolean, filterPredicate: (ACForm2Field) -> Boolean): FormBuilder = apply {
        if (condition) {
            fields = fields?.filter(filterPredicate)?.toTypedArray()
        }
    }

    /**
     * Replaces any previously loaded fields entirely, so it must come before every other mutator
     * in a chain. If the loader returns null, it throws instead of leaving fields null. useOldGson
     * is passed straight through to the loader.
     */
    fun loadFixture(fixture: FormFixture, useOldGson: Boolean = false): FormBuilder {
        fields = JsonFileLoader.loadJson(context, Array<ACForm2Field>::class.java, fixture.fileName, useOldGson)
            ?: throw Exception("Fixture is not set correctly")
        return this
    }

    fun setName(name: String): FormBuilder {
        this.name = name
        return this
    }

    fun setFormId(id: Int): FormBuilder {
        this.formId = id
        return this
    }
    /**
     * Sets labelKey, not label, on the first field whose fieldKey equals key. It does nothing when
     * no field matches.
     */
    fun setFieldLabelKey(key: String, label: String): FormBuilder {
        applyToFirstMatch({ it.fieldKey == key }){
            it.labelKey = label
        }
        return this
    }

    /**
     * Copies the array into a new mutable list, but the field objects inside it are the same
     * instances this builder mutated. A builder that never loaded a fixture returns an empty
     * ArrayList.
     */
    fun build(): ACForm2 {
        return ACForm2(formId, name, title, fields?.toMutableList() ?: ArrayList())
    }

    /**
     * Despite taking a type, only the first field of that type receives func.
     */
    fun applyToFieldsOfType(type: ACFieldType, func: (ACForm2Field) -> Unit): FormBuilder = apply {
        applyToFirstMatch({ it.fieldType == type }, func)
    }

    fun applyToFieldByKey(key: String, func: (ACForm2Field) -> Unit): FormBuilder = apply {
        applyToFirstMatch({ it.fieldKey == key }, func)
    }

    /**
     * Shared lookup behind the label and per-field helpers. Fields after the first match, and a
     * missing match, are silently skipped.
     */
    fun applyToFirstMatch(predicate: (ACForm2Field) -> Boolean, func: (ACForm2Field) -> Unit): FormBuilder = apply {
        fields?.firstOrNull(predicate)?.let(func)
    }

    /**
     * Replaces the first matching field's settings with a new autocomplete configuration built
     * from the given values. It is used only by addMedicationLibrarySource.
     */
    private fun setAutoCompleteSettings(
        fieldKey: String,
        path: String,
        type: String,
        objectType: String,
        searchTerm: String,
        minLength: Int,
    ): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == fieldKey }?.let { field ->
            field.settings = ACSettingAutoComplete(
                path,
                type,
                objectType,
                searchTerm,
                minLength
            )
        }
    }

    /**
     * The target field's settings must already be an ACSettingAutoComplete, or the cast throws
     * ClassCastException. The new settings keep the original type, objectType and searchTerm, with
     * only the path rebuilt.
     */
    fun setAutoCompleteParam(
        key: String,
        param: String,
        value: Any,
        append: Boolean = true,
    ): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let { field ->
            val initial = field.settings as ACSettingAutoComplete
            // Append mode adds param=value to the path and then strips any occurrence of the
            // searchTerm text from the result.
            val newPath = if (append) {
                val baseUrl = initial.path.appendQueryParameter(param, value.toString())
                baseUrl.replace(initial.searchTerm ?: "", "")
            } else {
                initial.path.replace(
                    param,
                    value.toString()
                )
            }
            field.settings = ACSettingAutoComplete(
                newPath,
                initial.type,
                initial.objectType,
                initial.searchTerm
            )
        }
    }

    /**
     * Overwrites any existing settings of the first matching field with a list built from options.
     * minSize and sort are stored as given.
     */
    fun setListOptions(key: String, options: List<ACSettingListNameValue>, minSize: Boolean = false, sort: Boolean = false) = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let { field ->
            field.settings = ACSettingList(minSize, options, sort)
        }
    }

    fun setPairListSettings(
        key: String,
        options: Collection<Pair<String, String>>,
        minSize: Boolean = false,
        sort: Boolean = false
    ): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let { field ->
            val nameValuePairs = options.map { pair -> ACSettingListNameValue(pair.first, pair.second) }
            field.settings = ACSettingList(minSize, nameValuePairs, sort)
        }
    }

    fun setStringListSettings(
        key: String,
        options: List<String>,
        minSize: Boolean = false,
        sort: Boolean = false
    ): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let { field ->
            val nameValuePairs = options.map { pair -> ACSettingListNameValue(pair, pair) }
            field.settings = ACSettingList(minSize, nameValuePairs, sort)
        }
    }

    fun setItemListSettings(
        key: String,
        options: List<AutocompleteItem>,
        minSize: Boolean = false,
        sort: Boolean = false
    ): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let { field ->
            val nameValuePairs = options.map { item -> ACSettingListNameValue(item.name, item.id.toString()) }
            field.settings = ACSettingList(minSize, nameValuePairs, sort)
        }
    }

    fun setFieldDisabled(key: String, disabled: Boolean): FormBuilder = apply {
        fields?.firstOrNull { it.fieldKey == key }?.let {
            it.isDisabled = disabled
        }
    }

    /**
     * Removes every field with this key, not just the first, but only when condition is true.
     */
    fun removeField(key: String, condition: Boolean): FormBuilder = apply {
        if (condition) {
            fields = fields?.filter { it.fieldKey != key }?.toTypedArray()
        }
    }

    /**
     * Ignores this builder's own fields and works on a new instance, so it can be called on any
     * FormBuilder.
     */
    fun buildCarePlanDiagnosisForm(
        title: String,
        departments: List<Department>,
        primaryLabel: String,
        clientId: Int,
    ): ACForm2 {
        return FormBuilder(context)
            .loadFixture(FormFixture.EDITABLE_CAREPLAN_DIAGNOSIS)
            .setName(title)
            .setAutoCompleteParam("service_ids", "client_id", clientId)
            .setPairListSettings("department_id", departments.map { it.label to it.value.toString() })
            .setFieldLabelKey("is_primary", primaryLabel)
            .build()
    }

    fun buildCarePlanGoalsForm(
        title: String,
        userConfig: ACUserConfig,
        primaryLabel: String,
        relatedDiagnosis: List<AutocompleteItem>,
        clientId: Int,
        relatedDiagnosesLabel: String
    ): ACForm2 {

        return FormBuilder(context).loadFixture(
            FormFixture.EDITABLE_CAREPLAN_GOALS
        )
            .setName(title)
            .setAutoCompleteParam("service_ids", "client_id", clientId)
            .setPairListSettings("department_id", userConfig.departments.map { it.label to it.value.toString() })
            .setItemListSettings("diagnosis_ids", relatedDiagnosis)
            .applyToFirstMatch({
                it.fieldKey == "diagnosis_ids"
            }, {
                it.labelKey = relatedDiagnosesLabel
            })
            .setStringListSettings("type", userConfig.carePlanConfig.goalTypes)
            .setFieldLabelKey("is_primary", primaryLabel)
            .build()
    }

    fun buildCarePlanInterventionsForm(
        keyMatcher: AndroidStringResolver,
        title: String,
        userConfig: ACUserConfig,
        showMarNeededLabel: Boolean,
        clientId: Int,
        showGoalIdLabel: Boolean,
        relatedGoals: List<AutocompleteItem>,
        relatedGoalsLabel: String
    ): ACForm2 {

        // Each pair is (feature name checked in userConfig.features, module key). The module key
        // is both the submitted value and the string key used to look up the display label.
        val optionalFeatures = listOf(
            "MedicationFeature" to "medication",
            "InfusionFeature" to "infusion",
            "VitalsFeature" to "vitals",
            "WoundCareFeature" to "wound_care"
        )

        val module = listOf(
            "Forms" to "form"
        )

        // Forms always come first, followed by the modules whose feature is enabled for the user
        val moduleNameList by lazy {
            // Forms always comes first, and the enabled features keep this list's order. For
            // example, if the features contain VitalsFeature and MedicationFeature, the result is
            // form, medication, vitals.
            module.plus(optionalFeatures.filter { userConfig.features.contains(it.first) })
                .map {
                    ACSettingListNameValue(
                        keyMatcher.getStringByKey(it.second),
                        it.second
                    )
                }
        }

        // The vitals autocomplete uses replace mode, so "patient_id" in its path is replaced by
        // the id, while the other module lookups append patient_id as a query parameter. Removals
        // run last, so goal_ids is configured first even when it is then dropped.
        return FormBuilder(context).loadFixture(
            FormFixture.EDITABLE_CAREPLAN_INTERVENTIONS
        )
            .setName(title)
            .setAutoCompleteParam("service_ids", "client_id", clientId)
            .setAutoCompleteParam("module_id_medication", "patient_id", clientId)
            .setAutoCompleteParam("module_id_infusion", "patient_id", clientId)
            .setAutoCompleteParam("module_id_wound_care", "patient_id", clientId)
            .setAutoCompleteParam("module_id_vitals", "patient_id", clientId, false)
            .setPairListSettings("department_id", userConfig.departments.map { it.label to it.value.toString() })
            .setItemListSettings("goal_ids", relatedGoals)
            .setFieldLabelKey("goal_ids", relatedGoalsLabel)
            .setStringListSettings("type", userConfig.carePlanConfig.interventionTypes)
            .setListOptions(
                "module_name", moduleNameList
            )
            .removeField("include_485", !showMarNeededLabel)
            .removeField("goal_ids", !showGoalIdLabel)
            .build()

    }

    /**
     * Returns null when config is null, without loading a fixture. The two label-key calls store
     * localized strings, and the section and question fields get their labels from config.
     */
    fun buildVisitSignatureForm(
        config: ACVisitSignatureConfig?,
    ): ACForm2? {
        return config?.let {
            FormBuilder(context)
                .loadFixture(FormFixture.VISIT_SIGNATURE)
                .setFieldLabelKey("reason_code", context.getString(Strings.reason_code_label))
                .setFieldLabelKey("signature", context.getString(Strings.signature_label))
                .setName(it.signatureName)
                .setFormId(-1)
                .applyToFieldsOfType(ACFieldType.SECTION) { field -> field.label = it.sectionName }
                .applyToFieldByKey("question") { field -> field.label = it.signatureBeCollectedLabel }
                .setPairListSettings("question", listOf(context.getString(Strings.no) to "No", context.getString(Strings.yes) to "Yes"))
                .setStringListSettings("reason_code", it.reasonCodes)
                .build()
        }

    }

    fun buildMedicationAddForm(
        title: String,
        settings: MedicationSettings,
        libraries: List<MedicationLibrary>,
        canAddCustomMedication: Boolean,
    ): ACForm2 {
        // A null settings group yields an empty options list rather than skipping the field, so
        // that field's previous settings are still overwritten.
        val units = settings.unit?.toSettingsList(isDosageQuantity = true) ?: emptyList()
        val dosageForm = settings.unit?.toSettingsList(isDosageForm = true) ?: emptyList()
        val ingridientUnits = settings.unit?.toSettingsList(isIngredientString = true) ?: emptyList()
        val medicationStatus = settings.medicationStatus?.toSettingsList() ?: emptyList()
        val route = settings.medicationRoute?.toSettingsList() ?: emptyList()
        val administrationSite = settings.administrationSiteDetails?.toSettingsList() ?: emptyList()
        val frequencySetting = settings.frequency?.toSettingsList() ?: emptyList()
        val types = settings.medicationType?.toSettingsList() ?: emptyList()
        val drugFamily = settings.drugFamily?.toSettingsList() ?: emptyList()
        val informationSource = settings.informationSource?.toSettingsList() ?: emptyList()
        val discrepancyType = settings.discrepancyType?.toSettingsList() ?: emptyList()
        val discrepancyStatus = settings.discrepancyStatus?.toSettingsList() ?: emptyList()
        val administrationType = settings.administrationType?.toSettingsList() ?: emptyList()
        val deliveryMode = settings.deliveryMode?.toSettingsList() ?: emptyList()
        // All four infusion-related unit lists are built from the same infusionUnit source.
        val concentrationUnit = settings.infusionUnit?.toSettingsList() ?: emptyList()
        val infusionRateUnit = settings.infusionUnit?.toSettingsList() ?: emptyList()
        val basalRateUnit = settings.infusionUnit?.toSettingsList() ?: emptyList()
        val bolusRateUnit = settings.infusionUnit?.toSettingsList() ?: emptyList()

        return FormBuilder(context = context)
            .loadFixture(FormFixture.MEDICATION_ADD)
            .setName(title)
            .setListOptions("status", medicationStatus)
            .setListOptions("ingredient_strength_unit", ingridientUnits)
            .setListOptions("dosage_unit", units)
            .setListOptions("dosage_unit", units)
            .setListOptions("dosage_form", dosageForm)
            .setListOptions("route", route)
            .setListOptions("administration_site_details", administrationSite)
            .setListOptions("frequency_setting", frequencySetting)
            .setListOptions("types", types)
            .setListOptions("drug_family", drugFamily)
            .setListOptions("information_source", informationSource)
            .setListOptions("discrepancy_type", discrepancyType)
            .setListOptions("discrepancy_status", discrepancyStatus)
            .setListOptions("administration_type", administrationType)
            .setListOptions("delivery_mode", deliveryMode)
            .setListOptions("concentration_unit", concentrationUnit)
            .setListOptions("infusion_rate_unit", infusionRateUnit)
            .setListOptions("basal_rate_unit", basalRateUnit)
            .setListOptions("bolus_rate_unit", bolusRateUnit)
            .filterFields(!infusionsV2Enabled){ field -> field.id != 5 && field.parentId != 5 }
            .addMedicationLibrarySource(libraries.firstOrNull { it.name == "meddbm" && it.links?.search != null }, canAddCustomMedication)
            .build()

    }

    fun buildMedicationStatusForm(
        currentStatus: String,
        formTitle: String,
        allStatuses: Map<String, MedicationLabel?>,
        language: String,
        isAdmin: Boolean,
        allowedStatuses: Set<String>
    ): ACForm2 {
        // Statuses that a medication may move to from each current status
        val availableStatus = mapOf<String?, List<String>>(
            "active" to listOf(
                "active",
                "completed",
                "discontinued",
                "on_hold",
                "entered_in_error",
                "not_taken"
            ),
            "intended" to listOf("intended", "active", "discontinued", "on_hold", "entered_in_error"),
            "on_hold" to listOf("on_hold", "active", "completed", "discontinued", "entered_in_error", "not_taken"),
            "not_taken" to listOf("not_taken", "active", "discontinued", "on_hold", "entered_in_error"),
            "unknown" to listOf(
                "unknown",
                "active",
                "completed",
                "intended",
                "discontinued",
                "on_hold",
                "entered_in_error",
                "not_taken"
            )
        )

        // A status survives only if it is allowed from currentStatus, appears in allowedStatuses,
        // and is a key of allStatuses. For example, with current "intended" and allowed {active,
        // on_hold, completed}, the candidates are active and on_hold, kept only if allStatuses
        // contains them.
        val filteredStatuses = allStatuses
            .filterKeys { status ->
                val availablesKeys = availableStatus[currentStatus].orEmpty().filter { it in allowedStatuses }
                status in availablesKeys
            }

        // The display text is the label in the requested language, or empty when the label is
        // missing. Options are sorted by this text, not by status key.
        val list = filteredStatuses.map { ACSettingListNameValue(it.value?.forLanguage(language).orEmpty(), it.key) }.sortedWith { a, b ->
            compareValues(a.component1(), b.component1())
        }

        return FormBuilder(context)
            .loadFixture(FormFixture.MEDICATION_STATUS)
            .setName(formTitle)
            .setListOptions("status", list)
            .removeField("archive", !isAdmin)
            .setFieldDisabled("name", true)
            .build()
    }

    fun buildMedicationFilterForm(
        title: String,
        settings: MedicationSettings,
        language: String
    ): ACForm2 {
        // Entries display the label list's value, or an empty string when it is null, and submit
        // the key. The language parameter is not used in this method.
        val medicationStatus = settings.medicationStatus?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val route = settings.medicationRoute?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val discrepancyType = settings.discrepancyType?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val frequencySetting = settings.frequency?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val administrationType = settings.administrationType?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()

        return FormBuilder(context)
            .loadFixture(FormFixture.MEDICATION_FILTER)
            .setName(title)
            .setListOptions("status", medicationStatus)
            .setListOptions("route", route)
            .setListOptions("discrepancy_type", discrepancyType)
            .setListOptions("administration_type", administrationType)
            .setListOptions("frequency_setting", frequencySetting)
            .build()
    }

    fun buildMedicationDiscrepancyForm(
        title: String,
        settings: MedicationSettings,
        language: String
    ): ACForm2 {
        // Built the same way as in the filter form: the value text is displayed and the key is
        // submitted.
        val informationSource = settings.informationSource?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val discrepancyType = settings.discrepancyType?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()
        val discrepancyStatus = settings.discrepancyStatus?.toLabelList()?.map { ACSettingListNameValue(it.value.orEmpty(), it.key) }?.toList() ?: emptyList()

        return FormBuilder(context)
            .loadFixture(FormFixture.MEDICATION_DISCREPANCY)
            .setName(title)
            .setListOptions("information_source", informationSource)
            .setListOptions("discrepancy_type", discrepancyType)
            .setListOptions("discrepancy_status", discrepancyStatus)
            .build()
    }

    /**
     * Mutates this builder rather than a new one, so it must run after loadFixture in the same
     * chain. It always writes source_type settings at the end.
     */
    private fun addMedicationLibrarySource(
        library: MedicationLibrary?,
        canAddCustomMedication: Boolean
    ): FormBuilder {
        // The custom entry is always present and always first.
        val sourceList = mutableListOf(
            ACSettingListNameValue(
                "Custom Medication",
                "custom"
            )
        )
        // The library entries and the autocomplete setup are added only when
        // canAddCustomMedication is false.
        if (!canAddCustomMedication) {
            sourceList.add(
                ACSettingListNameValue(
                    "Library Medication",
                    "library"
                )
            )

            library?.let {
                sourceList.add(ACSettingListNameValue(it.label, it.name))
                val defaultQuery = "?term="
                val firstQuery = it.links?.search?.query
                // Without a query map, the search term is "?term=". Otherwise it is built from the
                // first query key, so a map whose first key is "q" yields "?q=".
                val searchQueryField = if (firstQuery.isNullOrEmpty()) {
                    defaultQuery
                } else {
                    "?${firstQuery.keys.firstOrNull()}="
                }
                // Searches start after 3 typed characters. A missing href becomes an empty path
                // instead of a null.
                setAutoCompleteSettings(
                    fieldKey = "medication_from_meddbm",
                    path = it.links?.search?.href.orEmpty(),
                    type = "object",
                    objectType = "meddbm_library",
                    searchTerm = searchQueryField,
                    minLength = 3
                )
            }
        }
        setListOptions("source_type", sourceList)
        return this
    }

    companion object
}
