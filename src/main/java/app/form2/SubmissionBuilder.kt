/*
 * Converts between care-plan and medication domain objects and generic form submissions, in both
 * directions. Two paths fill a submission. fromJson and fromCarePlanItem turn the source into a
 * key map, match each form field by fieldKey and convert each raw value with toSubmissionField
 * before createSubmission wraps the list. The fluent path runs reset, then start, then chained put
 * calls that store typed values in the values map, then build, which appends them to the
 * submission that start created. toIntervention and readModule go the other way, reading values
 * back by the same keys that fromIntervention writes.
 */
package app.form2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionFrequency
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionLink
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionModule
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionFieldValueFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializer
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import java.util.TimeZone

/**
 * One instance carries state between calls. reset clears only values and fields, while form and
 * submission stay until the next start replaces them, so each fluent chain must begin with reset
 * and start.
 */
class SubmissionBuilder {

    /**
     * Set by start. put looks up field keys here, so every put made before start does nothing.
     */
    private var form: ACForm2? = null
    /**
     * Created empty by start and filled by build. The fromJson and fromCarePlanItem paths never
     * touch it.
     */
    private var submission: ACForm2Submission? = null
    /**
     * Collected by fromJson and fromCarePlanItem. createSubmission copies it, so the next reset
     * does not empty a submission that was already returned.
     */
    private val fields: ArrayList<ACForm2SubmissionField> = arrayListOf()
    /**
     * The linked map keeps insertion order, so build emits fields in the order of their first put.
     * Putting the same field again replaces its value but keeps its position.
     */
    private val values: MutableMap<ACForm2Field, IACForm2SubmissionFieldValue> = linkedMapOf()
    private val serializer = ACJsonSerializer()

    /**
     * Null values and empty lists are skipped, so a later null never clears an earlier value. Keys
     * with no matching form field are ignored silently. group and valueText only matter for fields
     * that have an entity definition. The method returns this so calls can be chained.
     */
    fun <T> put(key: String, value: T?, group: String? = null, valueText: String? = null) : SubmissionBuilder {
        if (value == null) return this

        if (value is List<*> && value.isEmpty()) {
            return this
        }

        // If the form has several fields with the same key, only the first one receives the value.
        form?.fields?.firstOrNull { it.fieldKey == key }?.let {
            putEntityValue(it, value, group, valueText)
        }
        return this
    }

    @Throws(JsonIOException::class)
    fun <T> fromJson(form: ACForm2, json: T,  schemaId: Int = 1) : ACForm2Submission {
        reset()
        val jsonString = serializer.toJson(json)
        val jsonMap = serializer.parseMap(jsonString)

        for (field in form.fields) {
            // Keys that are absent or null are skipped. A field whose value cannot be converted,
            // where toSubmissionField returns null, is skipped as well.
            val jsonValue = jsonMap?.get(field.fieldKey) ?: continue
            toSubmissionField(field, jsonValue)?.let { fields.add(it) }
        }

        return createSubmission(form, schemaId, fields)
    }

    /**
     * Works like fromJson, but toFieldMap first renames relation keys so they match the form's
     * field keys.
     */
    fun fromCarePlanItem(form: ACForm2, item: IACCarePlan2Item, schemaId: Int) : ACForm2Submission {
        reset()
        val jsonMap = toFieldMap(item)

        for (field in form.fields) {
            val jsonValue = jsonMap[field.fieldKey] ?: continue
            toSubmissionField(field, jsonValue)?.let { fields.add(it) }
        }

        return createSubmission(form, schemaId, fields)
    }

    /**
     * Each filter property goes to the form field with the matching key through put, so null or
     * empty properties leave that field out.
     */
    fun fromMedicationFilter(form: ACForm2, filter: MedicationFilter): ACForm2Submission? {
        // Version id 1 is fixed here. The result is null only if start did not create a
        // submission.
        return reset().start(form, 1)
                .put("medications", filter.medications)
                .put("status", filter.status)
                .put("administration_type", filter.administrationType)
                .put("route", filter.route)
                .put("frequency_setting", filter.frequency)
                .put("start_date", filter.startDate)
                .put("start_date", filter.startDate)
                .put("end_date", filter.endDate)
                .put("high_alert_narcotics", filter.highAlertNarcotic)
                .put("discrepancy_type", filter.discrepancyType)
                .build()
    }

    /**
     * Writes the same keys that toIntervention and readModule read back, so the two methods must
     * change together.
     */
    fun fromIntervention(form: ACForm2, intervention: ACCarePlan2Intervention): ACForm2Submission? {
        return reset().start(form, 1)
                .put("name", intervention.name)
                .put("start_date", intervention.startDate)
                .put("end_date", intervention.endDate)
                .put("description", intervention.description)
                .put("service_ids", intervention.services)
                .put("tag_ids", intervention.tags)
                .put("rank", intervention.rank)
                .put("type", intervention.type)
                .put("goal_ids", intervention.goals ?: listOf<String>())
                .put("is_required", intervention.isRequired)
                .put("has_duration", intervention.hasDuration)
                .put("include_485", intervention.include485)
                .put("external_link", intervention.externalLink?.url, "external_link_url")
                .put("external_link", intervention.externalLink?.label, "external_link_label")
                .put("recurrence", intervention.recurrence)
                .also { builder ->
                    intervention.recurrence?.let { recurrence ->
                        builder.put("count", recurrence.count)
                        // Count and interval are only put when a recurrence exists. A null value
                        // is dropped by put.
                        builder.put("interval", recurrence.interval)
                        recurrence.weekdays?.let {
                            builder.put("weekdays", it)
                        }
                        recurrence.monthday?.let {
                            // monthday goes in as an Int, and toFieldValue stores NUMBER values as
                            // Double. This is why toIntervention reads it back as a Double and
                            // converts it with toInt.
                            builder.put("monthday", it.toInt())
                        }

                        // time_window is an entity field, and the third argument picks its
                        // sub-field. The first put creates row 0 holding available_from. The next
                        // put finds no row holding available_to, so it appends that sub-field to
                        // row 0.
                        builder.put("time_window", recurrence.availableFrom, "available_from")
                        builder.put("time_window", recurrence.availableTo, "available_to")
                        // This is true when availableFrom is null or blank. For example "" gives
                        // true and "08:00" gives false.
                        builder.put("any_time", recurrence.availableFrom.let { it == null || it.isBlank() })

                        if (recurrence.frequency == "weekly") {
                            // A weekly recurrence with missing or empty weekdays is shown as any
                            // day of the week.
                            builder.put("any_day_of_the_week", recurrence.weekdays?.let { it.isEmpty() } ?: true)
                        }

                        if (recurrence.frequency == "monthly") {
                            // A monthly recurrence without a monthday is shown as any day of the
                            // month.
                            builder.put("any_day_of_the_month", recurrence.monthday == null)
                        }
                    }
                }
                .also { builder ->
                    intervention.module?.let { module ->
                        builder.put("module_name", module.name)

                        // A null or empty module id means the module covers all items. readModule
                        // turns "all_items" back into a module with a null id.
                        val module_option = if (module.id.isNullOrEmpty()) "all_items" else "single_item"
                        // Wraps the module id and description so readModule can rebuild the module
                        // from identifier and description.
                        val module_item =
                            AutocompleteItem(-1, module.id, module.description, module.description, "")

                        // The "form" case has no selected-option key. readModule treats every name
                        // without one as "single_item".
                        when (module.name) {
                            "vitals" -> {
                                builder.put("module_selected_option_vitals", module_option)
                                if (module.id != null) builder.put("module_id_vitals", module_item)
                            }
                            "wound_care" -> {
                                builder.put("module_selected_option_wound_care", module_option)
                                if (module.id != null) builder.put("module_id_wound_care", module_item)
                            }
                            "form" -> {
                                builder.put("module_id_form", module_item)
                            }
                            "medication" -> {
                                builder.put("module_selected_option_medication", module_option)
                                if (module.id != null) builder.put("module_id_medication", module_item)
                            }
                            "infusion" -> {
                                builder.put("module_selected_option_infusion", module_option)

                                if (module.id != null) builder.put("module_id_infusion", module_item)
                            }
                        }
                    }
                }
                .also { builder ->
                    intervention.department?.let {
                        // The department id is stringified into the list value, and toIntervention
                        // parses it back with toInt.
                        builder.put("department_id", ACSettingListNameValue(it.name, "${it.id}"))
                    }
                }
                .also { builder ->
                    if (intervention.recurrenceType == "custom") {
                        // For a custom recurrence, the field shows the underlying frequency, for
                        // example "weekly". toIntervention maps daily, weekly and monthly back to
                        // "custom".
                        builder.put("frequency", intervention.recurrence?.frequency)

                    } else {
                        // Any other recurrence type is shown directly as the frequency and passes
                        // back through toIntervention unchanged.
                        builder.put("frequency", intervention.recurrenceType)

                    }
                }
                .build()
    }

    /**
     * Returns null when no frequency is selected. The name and start_date fields are cast without
     * a null check, and for custom recurrences so are count and interval, so a submission missing
     * any of them throws instead of returning null.
     */
    fun toIntervention(submission: ACForm2Submission): CreateCarePlan2Intervention? {
        // The frequency field must hold a list name/value pair. Its value string drives the whole
        // recurrence branch.
        val frequency = (submission.valueOf("frequency") as ACSettingListNameValue?)?.value ?: return null
        // For example, "weekly" becomes recurrenceType "custom" with frequency "weekly". Any other
        // value becomes both the recurrence type and the frequency.
        val recurrenceType =
            when(frequency) {
                "daily", "weekly", "monthly" -> "custom"
                else -> frequency
            }
        // A recurrence object is built only for custom types. Every other type sends a null
        // recurrence.
        var recurrence: ACCarePlan2InterventionFrequency?
        if (recurrenceType == "custom") {

            // Comparing with true treats a missing checkbox as unchecked.
            val anyDayOfWeek = submission.valueOf<Boolean>("any_day_of_the_week") == true

            val weekdays =
                (submission.valueOf("weekdays") as List<ACSettingListNameValue>?) ?: listOf()
            val anyDayofMonth = submission.valueOf<Boolean>("any_day_of_the_month") == true
            // Number fields store Double, so monthday is read as a Double. It is dropped when any
            // day of the month is checked.
            val monthday = if (anyDayofMonth) null else submission.valueOf("monthday") as Double?

            recurrence = ACCarePlan2InterventionFrequency(
                frequency = frequency,
                count = (submission.valueOf<Any>("count")!! as Number).toInt(),
                interval = (submission.valueOf<Any>("interval")!! as Number).toInt(),
                availableFrom = submission.valueOf("time_window", 0, "available_from") as String?,
                availableTo = submission.valueOf("time_window", 0, "available_to") as String?,
                weekdays = if (anyDayOfWeek) listOf() else weekdays.map { it.value },
                monthday = monthday?.toInt()
            )
        } else {
            // Non-custom types carry no recurrence details.
            recurrence = null
        }

        // The module is read separately and may be null when no module name is selected.
        val module = readModule(submission)

        // An external link is built only when both its label and its url are present in the first
        // time_window-style row of the entity field.
        var externalLink: ACCarePlan2InterventionLink? = null
        val label = submission.valueOf("external_link", 0, "external_link_label") as String?
        val url = submission.valueOf("external_link", 0, "external_link_url") as String?
        if (label != null && url != null) {
            // A label without a url, or a url without a label, sends no link at all.
            externalLink = ACCarePlan2InterventionLink(label, url)
        }

        // Each goal value must be a numeric string, because toInt and the non-null assertion throw
        // otherwise.
        val goalIds = (submission.valueOf("goal_ids") as List<ACSettingListNameValue>?)?.map { it.value!!.toInt() } ?: listOf()

        return CreateCarePlan2Intervention(
            name = submission.valueOf<Any>("name") as String,
            startDate = submission.valueOf<Any>("start_date") as String,
            endDate = submission.valueOf("end_date") as String?,
            description = submission.valueOf("description") as String?,
            isPrimary = false,
            departmentId = (submission.valueOf("department_id") as ACSettingListNameValue?)?.value?.toInt(),
            serviceIds = submission.valueOf("service_ids") as List<AutocompleteItem>?,
            tagIds = submission.valueOf("tag_ids") as List<AutocompleteItem>?,
            rank = (submission.valueOf("rank") as String?)?.toInt(),
            type = (submission.valueOf("type") as ACSettingListNameValue?)?.value,
            relatedGoalsIds = goalIds,
            recurrenceType = recurrenceType,
            recurrence = recurrence,
            externalLink = externalLink,
            module = module,
            isRequired = submission.valueOf("is_required") as Boolean? ?: false,
            hasDuration = submission.valueOf("has_duration") as Boolean? ?: false,
            include485 = submission.valueOf("include_485") as Boolean? ?: false,
            timeZone = TimeZone.getDefault().id)
    }

    /**
     * Rebuilds the intervention's module from the name list and the per-module option and item
     * fields that fromIntervention writes.
     */
    private fun readModule(submission: ACForm2Submission): ACCarePlan2InterventionModule? {
        // If no module name is selected, the intervention has no module.
        val moduleName = (submission.valueOf("module_name") as ACSettingListNameValue?) ?: return null
        // Only the four named modules have a selected-option field. "form" and any unknown name
        // fall to "single_item".
        val moduleOption = when(moduleName.value) {
            "wound_care" -> (submission.valueOf("module_selected_option_wound_care") as ACSettingListNameValue?)?.value
            "vitals" -> (submission.valueOf("module_selected_option_vitals") as ACSettingListNameValue?)?.value
            "infusion" -> (submission.valueOf("module_selected_option_infusion") as ACSettingListNameValue?)?.value
            "medication" -> (submission.valueOf("module_selected_option_medication") as ACSettingListNameValue?)?.value
            else -> "single_item"
        }

        // For "all_items" the module has a null id and an empty description, matching how
        // fromIntervention derives that option from an empty id.
        if (moduleOption == "all_items") {
            return ACCarePlan2InterventionModule(
                null,
                moduleName.value,
                ""
            )
        } else {
            // For a single item, a missing autocomplete selection gives a null module rather than
            // a module without an id.
            return when (moduleName.value) {
                "form" -> submission.valueOf("module_id_form") as AutocompleteItem?
                "wound_care" -> submission.valueOf("module_id_wound_care") as AutocompleteItem?
                "vitals" -> submission.valueOf("module_id_vitals") as AutocompleteItem?
                "infusion" -> submission.valueOf("module_id_infusion") as AutocompleteItem?
                "medication" -> submission.valueOf("module_id_medication") as AutocompleteItem?
                else -> null
            }?.let {
                ACCarePlan2InterventionModule(
                    it.identifier,
                    moduleName.value,
                    it.description)
            }
        }
    }


    /**
     * Returns null whenever the value's runtime type does not fit the field type. For example, a
     * String put into a CHECKBOX field gives null. type_setting is passed through to list values,
     * and options_list is the field's settings, used to resolve list keys.
     */
    fun <T> ACFieldType.toFieldValue(value: T, type_setting: String? = null, options_list: Any? = null) : IACForm2SubmissionFieldValue? {
        return when(this) {
            // Text and textarea accept only a String, stored unchanged.
            ACFieldType.TEXT, ACFieldType.TEXTAREA -> if (value is String) ACForm2SubmissionTextFieldValue(value) else null
            ACFieldType.AUTOCOMPLETE -> if (value is AutocompleteItem) ACForm2SubmissionAutocompleteFieldValue(value) else null
            ACFieldType.AUTOCOMPLETE_MULTIPLE -> {
                if (value is List<*>) {
                    // Elements that are not AutocompleteItem are dropped. If none remain, the
                    // result is null.
                    val items = value.filterIsInstance<AutocompleteItem>()
                    if (items.isNotEmpty()) {
                        ACForm2SubmissionAutocompleteListMultipleFieldValue(items)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            // A name/value pair is stored directly. An AutocompleteItem is matched through its id
            // as a string, and a String is matched against the options. If no option matches, the
            // result is null.
            ACFieldType.LIST -> {
                when (value) {
                    is ACSettingListNameValue -> ACForm2SubmissionListFieldValue(value, type_setting)
                    is AutocompleteItem -> findOption(options_list, value.id.toString())?.let {
                        ACForm2SubmissionListFieldValue(it, type_setting)
                    }
                    is String -> findOption(options_list, value)?.let {
                        ACForm2SubmissionListFieldValue(it, type_setting)
                    }
                    else -> null
                }
            }
            // Tries name/value pairs first, then Strings, then AutocompleteItems. The first
            // element kind present decides, and elements of the other kinds in a mixed list are
            // ignored.
            ACFieldType.LIST_MULTIPLE -> {
                if (value is List<*>) {
                    when (value) {
                        is List<*> -> {
                            // Only the pairs' values are kept and resolved again against the
                            // options, so stored names come from the settings.
                            val keys = value.filterIsInstance<ACSettingListNameValue>().map { it.value }
                            if (keys.isNotEmpty()) {
                                ACForm2SubmissionListMultipleFieldValue(filterOptions(options_list, keys), type_setting)
                            } else {
                                // Plain strings are treated as option values.
                                val stringKeys = value.filterIsInstance<String>()
                                if (stringKeys.isNotEmpty()) {
                                    ACForm2SubmissionListMultipleFieldValue(filterOptions(options_list, stringKeys), type_setting)
                                } else {
                                    val autocompleteItems = value.filterIsInstance<AutocompleteItem>()
                                    if (autocompleteItems.isNotEmpty() && options_list != null) {
                                        // Autocomplete ids are stringified to compare them with
                                        // option values. For example, id 7 matches the option with
                                        // value "7".
                                        val ids = autocompleteItems.map { it.id.toString() }
                                        val filteredOptions = filterOptions(options_list, ids)
                                        if (filteredOptions != null) {
                                            ACForm2SubmissionListMultipleFieldValue(filteredOptions, type_setting)
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                }
                            }
                        }
                        else -> null
                    }
                } else {
                    null
                }
            }
            // Date and birthday share one value class and both need a String.
            ACFieldType.DATE, ACFieldType.BIRTHDAY -> if (value is String) ACForm2SubmissionDateFieldValue(value) else null
            ACFieldType.DATETIME -> if (value is String) ACForm2SubmissionDateTimeFieldValue(value) else null
            ACFieldType.CHECKBOX -> if (value is Boolean) ACForm2SubmissionCheckboxFieldValue(value) else null
            // Any Number is widened to Double. For example, the Int 3 is stored as 3.0.
            ACFieldType.NUMBER -> if (value is Number) ACForm2SubmissionNumberFieldValue(value.toDouble()) else null
            ACFieldType.TIME -> if (value is String) ACForm2SubmissionTimeFieldValue(value) else null
            else -> null
        }
    }

    /**
     * Accepts either typed settings or a raw map whose "options" entry is a list of name/value
     * maps. The result keeps the options' order, not the keys' order. For example, options [a, b,
     * c] with keys [c, a] give [a, c]. Any other type gives null.
     */
    private fun filterOptions(options: Any?, keys: List<String?>): List<ACSettingListNameValue>? {
        return when(options) {
            is ACSettingList -> options.options.filter { option -> keys?.any { key -> key == option.value } ?: false }
            is Map<*, *> -> {
                val options = options["options"] as? ArrayList<*>
                options?.filter { option -> keys?.any { key -> key == (option as Map<String, *>).getValue("value") } ?: false}?.map{ it as Map<String, *> }?.map{ ACSettingListNameValue(it.getValue("name") as String, it.getValue("value") as String)}
            }
            else -> null
        }
    }

    /**
     * For a raw map, an option matches if any of its entries equals the value. So {name "Daily",
     * value "d"} matches both "Daily" and "d".
     */
    private fun findOption(options: Any?, value: String?): ACSettingListNameValue? {
        return when(options) {
            is ACSettingList -> options.options.firstOrNull { option -> option.value == value }
            is Map<*, *> -> {
                (options["options"] as? ArrayList<*>)?.firstOrNull { option -> (option as Map<*, *>).containsValue(value) }?.let {
                    ACSettingListNameValue((it as Map<String, *>).getValue("name") as String, it.getValue("value") as String) }
            }
            else -> null
        }
    }

    /**
     * Clears the collected values and fields but keeps form and submission. The fluent methods
     * call start right after this.
     */
    private fun reset() : SubmissionBuilder {
        this.values.clear()
        this.fields.clear()
        return this
    }

    /**
     * form.id must be non-null because of the non-null assertion. schemaId here becomes the
     * submission's version, separate from form.schemaId.
     */
    fun start(form: ACForm2, schemaId: Int): SubmissionBuilder {
        this.form = form
        this.submission = ACForm2Submission(
            form.id!!,
            form.name,
            schemaId,
            null,
            null,
            form.schemaId,
            form.fields.toCollection(arrayListOf())
        )
        // Starts with an empty field list, so build adds only the values collected after this
        // call.
        submission?.fields = ArrayList<ACForm2SubmissionField>()
        return this
    }

    /**
     * For a field with an entity definition, the value goes into the sub-field named by group,
     * inside an array of rows. A group that is not in the definition is ignored. Other fields get
     * their whole value replaced.
     */
    private fun <T> putEntityValue(field: ACForm2Field, value: T, group: String? = null, valueText: String? = null) {
        val entityDefinition = field.entityDefinition
        if (entityDefinition != null) {
            val entityField = entityDefinition.fields?.firstOrNull { it.fieldKey == group } ?: return

            // The first grouped put for a field creates its empty row container.
            if (values[field] == null) {
                values[field] = ACForm2SubmissionArrayOfArraysFieldValue(arrayListOf())
            }

            // If the field already holds a non-row value, the put is dropped.
            val valuesField = values[field] as? ACForm2SubmissionArrayOfArraysFieldValue ?: return

            // Looks for the first row that already holds this group, so a repeated put replaces
            // that sub-field instead of adding a second copy.
            val line = valuesField.value.firstOrNull{
                it.value.any { it.fieldKey == group }
            }

            // The old sub-field is removed and the new one appended, so a replaced sub-field moves
            // to the end of its row.
            if (line != null) {
                with(line.value) {
                    firstOrNull { it.fieldKey == group }?.let { existingField ->
                        remove(existingField)
                    }
                    add(ACForm2SubmissionField(entityField, entityField.fieldType.toFieldValue(value,  valueText)))
                }
            } else {
                // Rows are only created when none exist, so this method only ever fills a single
                // row, row 0.
                if (valuesField.value.isEmpty()) {
                    valuesField.value.add(ACForm2SubmissionArrayFieldValue(arrayListOf(ACForm2SubmissionField(entityField, entityField.fieldType.toFieldValue(value, valueText)))))
                } else {
                    valuesField.value[0].value.add(ACForm2SubmissionField(entityField, entityField.fieldType.toFieldValue(value, valueText)))
                }
            }

        } else {
            // The non-null assertion means a value whose type does not fit the field type throws
            // instead of being skipped. For example, a String put for a CHECKBOX field throws.
            values[field] = field.fieldType.toFieldValue(value, options_list = field.settings)!!
        }
    }

    /**
     * Renames relation properties to the form's field keys: tags becomes tag_ids, services becomes
     * service_ids, department becomes department_id, and for goals diagnoses becomes
     * diagnosis_ids.
     */
    private fun toFieldMap(item: IACCarePlan2Item): Map<String, Any?> {
        // The renamed entries take their JSON tree elements, which toSubmissionField parses again
        // from their string form.
        val jobject = serializer.toJsonTree(item).asJsonObject
        // Throws if the serializer cannot map the item.
        val map = serializer.toMap(item)!!

        map["tag_ids"] = jobject["tags"]
        map.remove("tags")

        map["service_ids"] = jobject["services"]
        map.remove("services")

        map["department_id"] = jobject["department"]
        map.remove("department")

        // Only goals carry diagnoses, so only they get the extra rename.
        if (item is ACCarePlan2Goal) {
            map["diagnosis_ids"] = jobject["diagnoses"]
            map.remove("diagnoses")
        }

        return map
    }

    /**
     * Returns null, and the caller then skips the field, when the value cannot be parsed into what
     * the field type needs. AUTOCOMPLETE_MULTIPLE and LIST_MULTIPLE parse the value's string form
     * as an array of AutocompleteItem.
     */
    private fun toSubmissionField(field: ACForm2Field, value: Any) : ACForm2SubmissionField? {
        return ACForm2SubmissionField(
                field,
                when (field.fieldType) {
                    ACFieldType.AUTOCOMPLETE_MULTIPLE -> ACForm2SubmissionAutocompleteListMultipleFieldValue(
                        ACJsonSerializer().fromJson(value.toString(), Array<AutocompleteItem>::class.java)?.toList() ?: return null)
                    ACFieldType.LIST -> {
                        val nameValue = when(value) {
                                is JsonObject -> {
                                    // A JSON object is read as an AutocompleteItem, with its name
                                    // as the label and its id as the list value.
                                    ACJsonSerializer().fromJson(value.toString(), AutocompleteItem::class.java)?.let { ACSettingListNameValue(it.name, it.id.toString()) }
                                }
                                is String -> {
                                    // A plain string serves as both the name and the value.
                                    ACSettingListNameValue(value, value)
                                }
                                else -> null
                            } ?: return null

                        ACForm2SubmissionListFieldValue(nameValue, null)
                    }
                    ACFieldType.LIST_MULTIPLE -> {
                        val options = ACJsonSerializer().fromJson(value.toString(), Array<AutocompleteItem>::class.java)?.toList()
                        // An empty or unparsable list leaves the field out.
                        if (options.isNullOrEmpty()) return null

                        // Ids are stringified to match how list values are stored elsewhere.
                        ACForm2SubmissionListMultipleFieldValue(options.map { ACSettingListNameValue(it.name, it.id.toString()) }, null)
                    }
                    else -> ACForm2SubmissionFieldValueFactory.getFieldValue(field.fieldType, null, value)
                }
        )
    }

    /**
     * Returns null if start was never called. Fields appear in the values map's insertion order.
     */
    fun build(): ACForm2Submission? {
        for (key in this.values.keys) {
            this.submission?.fields?.add(ACForm2SubmissionField(key, this.values[key]))
        }

        return this.submission
    }

    /**
     * versionId fills the same slot as the schemaId passed to start. The field list is copied so
     * that clearing the builder's fields later leaves this submission intact.
     */
    fun createSubmission(
        form: ACForm2,
        versionId: Int,
        fields: ArrayList<ACForm2SubmissionField>
    ): ACForm2Submission {
        return ACForm2Submission(
            form.id!!,
            form.name,
            versionId,
            null,
            null,
            form.schemaId,
            form.fields.toCollection(arrayListOf())
        ).apply {
            this.fields = ArrayList(fields)
        }
    }
}
