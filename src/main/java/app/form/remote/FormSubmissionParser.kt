package app.form.remote

import app.text.util.stripQuotes
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionFieldValueFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.serializers.ACJsonSerializeException
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpSerializeException
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import ixrorix.ExposedField
import logging2.LoggerProvider
import net.rentarex.StringDeserializer
import org.json.JSONException

/**
 * Turns submission JSON into an ACForm2Submission and back, using the form field definitions in
 * fieldsByIdentifier; deserialize throws when that map is null, while applyFieldDefinitions can be
 * called directly with any map.
 */
class FormSubmissionParser(private var fieldsByIdentifier: HashMap<String, ACForm2Field>? = null) : StringDeserializer<ACForm2Submission> {
    private val tag: String = FormSubmissionParser::class.java.simpleName
    private var serializer: ACJsonSerializer
    /**
     * Lazy, so the feature flag is read at most once per parser instance, on the first
     * LinkedTreeMap value that unwrapSingleValue handles.
     */
    private val fixNullAdvancedEnabled = lazy { isEnabled(FeatureFlag2.FIX_NULL_ADVANCED_MULTI_SELECT) }

    private fun isFixNullEnabled(): Boolean {
        return fixNullAdvancedEnabled.value
    }

    /**
     * Field keys dropped from each row before typing, but only for Med2 form fields; the filter
     * runs before the type lookup, so these keys need no definition.
     */
    private val ignoredKeys = setOf(
        "source_type", "unknown_start_date", "unknown_end_date", "unknown_start_time", "unknown_end_time",
        "interval", "interval_max", "max_timings_count", "min_timings_count",
        "max_weekdays_count", "min_weekdays_count", "period", "period_unit",
        "time_of_day", "cms_485_status", "ends_on", "is_infusion",
        "basal_rate_max", "basal_rate_disabled", "boluses_disabled",
        "include_boluses", "bolus_rate_max", "timing",
    )

    /**
     * Builds a typed value through the factory, always passing null as its second argument; the
     * value is often a Gson JsonElement, whose toString gives JSON text, so string primitives
     * still carry their quotes until stripQuotes runs.
     */
    private fun createFieldValue(fieldType: ACFieldType, value: Any?): IACForm2SubmissionFieldValue? {
        return when (fieldType) {
            ACFieldType.TEXT, ACFieldType.TEXTAREA, ACFieldType.AUTOCOMPLETE, ACFieldType.DATE, ACFieldType.TIME, ACFieldType.BIRTHDAY -> {
                val strValue = value?.toString()?.stripQuotes()
                ACForm2SubmissionFieldValueFactory.getFieldValue(fieldType, null, strValue)
            }
            ACFieldType.NUMBER -> {
                val strValue = value?.toString()?.stripQuotes()
                val doubleValue = strValue?.toDouble()
                ACForm2SubmissionFieldValueFactory.getFieldValue(fieldType, null, doubleValue)
            }
            ACFieldType.LIST -> {
                try {
                    ACForm2SubmissionFieldValueFactory.getFieldValue(fieldType, null, value)
                } catch (e: ACJsonSerializeException) {
                    // Fallback when the factory cannot serialize the raw list value: its text form
                    // is wrapped as a list value, and a null value becomes an empty string.
                    ACForm2SubmissionFieldValueFactory.getFieldValue(
                        fieldType, null, ACForm2SubmissionListFieldValue(value?.toString()?.stripQuotes() ?: "")
                    )
                }
            }
            else -> ACForm2SubmissionFieldValueFactory.getFieldValue(fieldType, null, value)
        }
    }

    /**
     * Turns each array element into one row of typed fields; elements without a "values" member
     * add no row, so the result can be shorter than the input.
     */
    private fun buildArrayFieldValues(
        values: ArrayList<*>,
        fields: List<ACForm2Field>,
        isGroupOnly: Boolean,
        isMed2FormField: Boolean
    ): ArrayList<ACForm2SubmissionArrayFieldValue> {
        val arrayFieldValues = ArrayList<ACForm2SubmissionArrayFieldValue>()
        // Keyed by identifier but looked up with each item's field_key; children of group fields
        // are added too, and a later entry with the same identifier overwrites an earlier one.
        val fieldsByKey = HashMap<String, ACFieldType?>()
        fields.forEach { fld ->
            fieldsByKey[fld.identifier] = fld.fieldType
            if (fld.isGroup) {
                fld.entityDefinition?.fields?.forEach { child -> fieldsByKey[child.identifier] = child.fieldType }
            }
        }

        val fieldsMap = fields.associateBy { it.fieldKey }
        // Maps each parentKey found among the fields to the definition whose fieldKey matches, or
        // to null when no definition has that key.
        val parents = fields.filter { it.parentKey != null }.mapNotNull { it.parentKey }.associateWith { fieldsMap[it] }

        for (value in values) {
            val group = ArrayList<ACForm2SubmissionField>()
            // asJsonObject throws IllegalStateException when the element does not serialize to a
            // JSON object.
            val jsonTree = serializer.toJsonTree(value).asJsonObject
            val valuesJson = jsonTree["values"] ?: continue
            val groupableFields = mutableMapOf<String, ArrayList<ACForm2SubmissionField>>()
            val valuesArray = valuesJson.asJsonArray
            val items = if (isMed2FormField) {
                valuesArray.filter {
                    // An item without a string field_key fails here rather than being skipped.
                    !ignoredKeys.contains(it.asJsonObject["field_key"].asString)
                }
            } else valuesArray
            items.forEach { jsonItem ->
                val fieldKey = jsonItem.asJsonObject["field_key"].asString
                val fieldValueRaw = jsonItem.asJsonObject["field_value"]
                // Any key missing from fieldsByKey aborts the whole parse, so every non-ignored
                // key must have a definition.
                val type = fieldsByKey[fieldKey] ?: throw IllegalStateException("Type is not specified: $fieldKey")
                val fieldValue = createFieldValue(type, fieldValueRaw)
                val field = ACForm2SubmissionField(fieldKey, type, fieldValue)
                val parent = fieldsMap[fieldKey]?.parentKey.let { parents[it] }
                // Children of a group parent are held back per parent key unless the definition is
                // group-only, in which case they stay flat in the row.
                if (parent != null && parent.isGroup && !isGroupOnly) {
                    val groupedFields = groupableFields.getOrPut(parent.fieldKey!!) { ArrayList() }
                    groupedFields.add(field)
                } else {
                    group.add(field)
                }
            }
            // Each held-back group becomes one ENTITY field of type ARRAY_OF_ARRAYS, which
            // replaces the first plain field with the same key and goes at the end of the row; for
            // example items a (parent g, a group) and b (no parent) give the row [b, g holding
            // [a]].
            for ((gKey, gFields) in groupableFields) {
                val arrayOfArraysFieldValue = ACForm2SubmissionArrayOfArraysFieldValue(ArrayList())
                arrayOfArraysFieldValue.addOrUpdate(gFields, null)
                val entityField = ACForm2SubmissionField(0, arrayOfArraysFieldValue, "", ACFieldType.ENTITY, gKey, false, ACFieldType.ARRAY_OF_ARRAYS)
                val gField = group.firstOrNull { it.fieldKey == gKey }
                if (gField != null) group.remove(gField)
                group.add(entityField)
            }
            arrayFieldValues.add(ACForm2SubmissionArrayFieldValue(group))
        }
        return arrayFieldValues
    }

    /**
     * Same row building as buildArrayFieldValues, but for a map value, which is first
     * round-tripped through JSON into an array-of-arrays value, so the rows come from its value
     * list instead of "values" arrays.
     */
    private fun buildArrayFieldValuesFromMap(
        valuesMap: LinkedTreeMap<*, *>,
        fields: List<ACForm2Field>,
        isGroupOnly: Boolean,
        isMed2FormField: Boolean
    ): ArrayList<ACForm2SubmissionArrayFieldValue> {
        val arrayFieldValues = ArrayList<ACForm2SubmissionArrayFieldValue>()
        val fieldsByKey = HashMap<String, ACFieldType?>()
        fields.forEach { fld ->
            fieldsByKey[fld.identifier] = fld.fieldType
            if (fld.isGroup) {
                fld.entityDefinition?.fields?.forEach { child -> fieldsByKey[child.identifier] = child.fieldType }
            }
        }

        val fieldsMap = fields.associateBy { it.fieldKey }
        val parents = fields.filter { it.parentKey != null }.mapNotNull { it.parentKey }.associateWith { fieldsMap[it] }

        val json = serializer.toJson(valuesMap)
        val nested = serializer.fromJson(json, ACForm2SubmissionArrayOfArraysFieldValue::class.java)
        // When the map cannot be read as an array-of-arrays value, the result is an empty list,
        // which wrapEntityValue then stores as an empty value.
        val outerValues = nested?.value ?: return arrayFieldValues

        for (submissionArrayField in outerValues) {
            val group = ArrayList<ACForm2SubmissionField>()

            val flattenedValues = submissionArrayField.value.toList()

            val items = if (isMed2FormField) {
                // Items with a null fieldKey pass this filter but are rejected by the key check
                // below.
                flattenedValues.filter { it.fieldKey?.let { fk -> !ignoredKeys.contains(fk) } ?: true }
            } else submissionArrayField.value

            val groupableFields = mutableMapOf<String, ArrayList<ACForm2SubmissionField>>()

            for (item in items) {
                val fieldKey = item.fieldKey ?: throw IllegalStateException("Key is not specified")
                val rawValue = item.fieldValue
                val type = fieldsByKey[fieldKey] ?: throw IllegalStateException("Type is not specified (linked tree): $fieldKey")
                val fieldValue = createFieldValue(type, rawValue)
                val field = ACForm2SubmissionField(fieldKey, type, fieldValue)
                val parent = fieldsMap[fieldKey]?.parentKey?.let { parents[it] }
                if (parent != null && parent.isGroup && !isGroupOnly) {
                    val gFields = groupableFields.getOrPut(parent.fieldKey!!) { ArrayList() }
                    gFields.add(field)
                } else {
                    group.add(field)
                }
            }
            for ((gKey, gFields) in groupableFields) {
                val arrayOfArraysFieldValue = ACForm2SubmissionArrayOfArraysFieldValue(ArrayList())
                arrayOfArraysFieldValue.addOrUpdate(gFields, null)
                val entityField = ACForm2SubmissionField(0, arrayOfArraysFieldValue, "", ACFieldType.ENTITY, gKey, false, ACFieldType.ARRAY_OF_ARRAYS)
                val gField = group.firstOrNull { it.fieldKey == gKey }
                if (gField != null) group.remove(gField)
                group.add(entityField)
            }
            arrayFieldValues.add(ACForm2SubmissionArrayFieldValue(group))
        }
        return arrayFieldValues
    }

    /**
     * Check if field value has "value" key.
     */
    private fun hasValueKey(field: ACForm2SubmissionField): Boolean {
        // Reports false when the value does not serialize to a JSON object, since asJsonObject
        // throws IllegalStateException in that case.
        return try {
            val fieldValueJson: JsonObject = serializer.toJsonTree(field.fieldValue).asJsonObject
            fieldValueJson.has("value")
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Wraps the field value in ACForm2SubmissionArrayOfArraysFieldValue.
     * ArrayList and LinkedTreeMap values are converted; any other value becomes empty.
     */
    private fun wrapEntityValue(
        field: ACForm2SubmissionField,
        fields: List<ACForm2Field>,
        isGroupOnly: Boolean,
        isMed2FormField: Boolean
    ) {
        val value = field.fieldValue
        // Field values of any other type are discarded: the field still gets an array-of-arrays
        // value, but with no rows.
        val arrayFieldValues = when (value) {
            is ArrayList<*> -> buildArrayFieldValues(value, fields, isGroupOnly, isMed2FormField)
            is LinkedTreeMap<*, *> -> buildArrayFieldValuesFromMap(value, fields, isGroupOnly, isMed2FormField)
            else -> ArrayList<ACForm2SubmissionArrayFieldValue>()
        }
        // Overwrites the field in place; the caller relies on this mutation rather than on a
        // return value.
        field.fieldValue = ACForm2SubmissionArrayOfArraysFieldValue(arrayFieldValues)
    }

    /**
     * Extract single value from array field (for shouldWrapSubmissionValue fields).
     * This flattens array structures to a single value.
     */
    private fun unwrapSingleValue(field: ACForm2SubmissionField) {
        val value = field.fieldValue
        // Takes the first field_value from the first element whose "values" array is not empty and
        // returns at once; an element with an empty array sets the value to null and the loop
        // moves on to the next element.
        if (value is ArrayList<*>) {
            for (element in value) {
                val jsonTree = serializer.toJsonTree(element).asJsonObject
                val allValues = jsonTree["values"] ?: continue
                for (valueElement in allValues.asJsonArray) {
                    val valueObject = valueElement.asJsonObject
                    val fieldValueRaw = valueObject["field_value"]
                    // Built with the entity field type that applyFieldDefinitions stored on the
                    // field before calling here.
                    field.fieldValue = ACForm2SubmissionFieldValueFactory.getFieldValue(field.entityFieldTypeForSubmissionFieldValue, null, fieldValueRaw)
                    return
                }
                // Empty values array: clear the field value.
                field.fieldValue = null
            }
        } else if (value is LinkedTreeMap<*, *>) {
            // Leave the value untouched when it has no "value" key
            if (isFixNullEnabled() && !hasValueKey(field)) {
                // Only while the feature flag is on; with it off, a map without a "value" key
                // still goes through the nested lookup below and can end up null.
                return
            }
            val json = serializer.toJson(value)
            val nested = serializer.fromJson(json, ACForm2SubmissionArrayOfArraysFieldValue::class.java)
            // Keeps only the first field of the first row; any further rows or fields are dropped,
            // and any missing level yields null.
            field.fieldValue = nested?.value?.firstOrNull()?.value?.firstOrNull()?.fieldValue
        }
    }

    override fun deserialize(data: String): ACForm2Submission {
        if (fieldsByIdentifier == null) throw ACDataNotFoundException("Form fields not found.")
        // The !! throws NullPointerException when the serializer returns null for the input.
        val submission = serializer.fromJson(data, ACForm2Submission::class.java)!!

        // The non-null check above is what makes this !! hold, since the property is a var that a
        // subclass cannot change but this class never reassigns.
        return applyFieldDefinitions(submission, fieldsByIdentifier!!)
    }

    /**
     * Serializes the submission to JSON, replacing each array-of-arrays field value with its
     * flattened form so the output uses the flat shape instead of the nested structure built on
     * parse.
     */
    fun serialize(data: ACForm2Submission): String {
        val toMapFn: (ACForm2Submission) -> MutableMap<String, Any?> = serializer::toMap

        try {
            val fields = data.fields?.let { fields ->
                val list = ArrayList<MutableMap<String, Any?>>()
                for (field in fields) {
                    val serializedField = serializer.toMap(field)
                    when (val fieldValue = field.fieldValueAsInterface) {
                        is ACForm2SubmissionArrayOfArraysFieldValue -> {
                            val transformedValue = fieldValue.getFlattenedValues()
                            // Only the flattened value's inner value is written, so the
                            // field_value key holds the raw rows, not the wrapper object.
                            serializedField["field_value"] = transformedValue.value
                            list.add(serializedField)
                        }
                        else -> list.add(serializedField)
                    }
                }
                list
            }
            val res = toMapFn(data)
            // Replaces the fields entry produced by toMap with the transformed list; when the
            // submission has no fields this stores null.
            res["fields"] = fields
            return serializer.toJson(res)
        } catch (e: JSONException) {
            // Only JSONException is converted here; other serializer exceptions propagate
            // unchanged.
            throw HttpSerializeException(e)
        }
    }

    /**
     * Mutates every submission field in place and returns the same submission; a field whose
     * identifier has no definition in fieldsMap aborts with ACDataNotFoundException, even for
     * fields that would not need processing.
     */
    fun applyFieldDefinitions(
        submission: ACForm2Submission,
        fieldsMap: HashMap<String, ACForm2Field>,
    ): ACForm2Submission {
        if (submission.fields == null) {
            return submission
        }

        for (field in submission.fields!!) {
            val normalizedField = fieldsMap[field.fieldIdentifier]
                ?: throw ACDataNotFoundException("Form field not found")
            val fieldType = normalizedField.fieldTypeForSubmissionFieldValue
            val singleValue = normalizedField.shouldWrapSubmissionValue ?: false
            // The declared type is stored first so the ENTITY check below sees the definition's
            // type, not the one from the JSON.
            field.fieldType = normalizedField.fieldType
            field.entityFieldTypeForSubmissionFieldValue = fieldType

            // Only process ENTITY fields or forced single-value fields.
            if (field.fieldType != ACFieldType.ENTITY && !singleValue) {
                continue
            }

            // Single-value fields are flattened to one value and then take the submission value
            // type, so they stop being ENTITY fields.
            if (singleValue) {
                unwrapSingleValue(field)
                field.fieldType = fieldType
            } else {
                when (fieldType) {
                    // Only these two types get their nested rows typed; a definition without
                    // entity fields leaves the raw value untouched and only logs.
                    ACFieldType.ARRAY_OF_ARRAYS, ACFieldType.GROUP -> {
                        // Check if entity definition exists
                        if (normalizedField.entityDefinition?.fields != null) {
                            wrapEntityValue(
                                field = field,
                                fields = normalizedField.entityDefinition!!.fields!!,
                                isGroupOnly = normalizedField.isGroupOnly,
                                isMed2FormField = normalizedField.isMed2FormField
                            )
                        } else {
                            LoggerProvider.getLogger().debug(tag, " Expecting entity definition for field: ${normalizedField.identifier}")
                        }
                    }
                    else -> field.fieldType = fieldType
                }
            }
        }

        return submission
    }

    /**
     * Runs after the property initializers, so serializer is set before any method can use it;
     * fields marked with ExposedField are set to be excluded by this serializer.
     */
    init {
        serializer = ACJsonSerializer()
        serializer.excludeAnnotation(ExposedField::class.java)
    }
}
