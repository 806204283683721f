/*
 * Turns raw form answers into typed submission value objects and back, using JSON as the
 * go-between through one shared serializer. getFieldValue first builds a JSON string with
 * addJsonWrapper, then has the serializer read it into the class picked by the field type.
 * getRawValue goes the other way with removeJsonWrapper: primitive types come back unwrapped, and
 * other types come back as a map. addAdvancedValueWrapper rewrites an existing field in place so
 * that its value sits inside an ENTITY holding an array of arrays.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializeException
import com.draderen.core.data.serializers.ACJsonSerializer

import org.json.JSONException
import org.json.JSONObject

/**
 * Field values are wrapped by serializer when they represent primitive types (String, Number, etc.)
 * It's field value wrapped with "value" json field.
 * This factory adds or removes that wrapper
 * */
class ACForm2SubmissionFieldValueFactory {

    /**
     * Every method here is static and uses this one serializer instance.
     */
    companion object {
        private val serializer = ACJsonSerializer()
        private const val FIELD_VALUE = "value"

        /**
         * A null value and any type with no branch below both give null. GROUP builds the same
         * class as ARRAY_OF_ARRAYS, and HYPERLINK builds the same class as TEXT.
         */
        fun getFieldValue(
            fieldType: ACFieldType?,
            recursiveFieldType: ACFieldType?,
            value: Any?
        ): IACForm2SubmissionFieldValue? {
            if (value == null) {
                return null
            }

            // The wrapping runs before the type is checked, so it also runs for ENTITY, whose
            // branch does not use the result.
            val json = addJsonWrapper(fieldType, value)
            return when (fieldType) {
                ACFieldType.ARRAY -> buildFieldValue(json, ACForm2SubmissionArrayFieldValue::class.java)
                ACFieldType.ARRAY_OF_ARRAYS -> buildFieldValue(json, ACForm2SubmissionArrayOfArraysFieldValue::class.java)
                ACFieldType.GROUP -> buildFieldValue(json, ACForm2SubmissionArrayOfArraysFieldValue::class.java)
                ACFieldType.AUTOCOMPLETE -> buildFieldValue(json, ACForm2SubmissionAutocompleteFieldValue::class.java)
                ACFieldType.AUTOCOMPLETE_MULTIPLE -> buildFieldValue(json, ACForm2SubmissionAutocompleteListMultipleFieldValue::class.java)
                ACFieldType.CHECKBOX -> buildFieldValue(json, ACForm2SubmissionCheckboxFieldValue::class.java)
                ACFieldType.SIGNATURE, ACFieldType.PICTURE, ACFieldType.DRAWING -> buildFieldValue(json, ACForm2SubmissionImageFieldValue::class.java)
                ACFieldType.DATE, ACFieldType.BIRTHDAY -> buildFieldValue(json, ACForm2SubmissionDateFieldValue::class.java)
                ACFieldType.DATETIME -> buildFieldValue(json, ACForm2SubmissionDateTimeFieldValue::class.java)
                // This re-enters with the inner type and a null inner type. ENTITY inside ENTITY
                // therefore goes ENTITY, then null type, then the else branch, and gives null.
                ACFieldType.ENTITY -> getEntityFieldValue(recursiveFieldType, value)
                ACFieldType.TAGS -> buildFieldValue(json, Form2SubmissionTagListFieldValue::class.java)
                ACFieldType.LIST -> buildFieldValue(json, ACForm2SubmissionListFieldValue::class.java)
                ACFieldType.LIST_MULTIPLE -> buildFieldValue(json, ACForm2SubmissionListMultipleFieldValue::class.java)
                ACFieldType.NUMBER, ACFieldType.SCORE,ACFieldType.WOUND_HEALING -> buildFieldValue(json, ACForm2SubmissionNumberFieldValue::class.java)
                ACFieldType.TEXT, ACFieldType.TEXTAREA -> buildFieldValue(json, ACForm2SubmissionTextFieldValue::class.java)
                ACFieldType.TIME -> buildFieldValue(json, ACForm2SubmissionTimeFieldValue::class.java)
                ACFieldType.HYPERLINK -> buildFieldValue(json, ACForm2SubmissionTextFieldValue::class.java)
                ACFieldType.SUBFORM -> buildFieldValue(json, ACForm2SubmissionSubformFieldValue::class.java)
                else -> null
            }
        }

        private fun getEntityFieldValue(
            recursiveFieldType: ACFieldType?,
            value: Any?,
        ): IACForm2SubmissionFieldValue? = getFieldValue(recursiveFieldType, null, value)

        /**
         * The caller picks the concrete class; the result is only typed as the interface.
         */
        private fun buildFieldValue(json: String, classOfT: Class<out IACForm2SubmissionFieldValue>): IACForm2SubmissionFieldValue =
            serializer.fromJson(json, classOfT)

        fun getRawValue(fieldType: ACFieldType?, value: IACForm2SubmissionFieldValue?): Any? =
            if (value == null) null else removeJsonWrapper(fieldType, value)

        /**
         * This is true only when the value serializes to a JSON object with a "value" key. The
         * IllegalStateException catch treats a tree that cannot be read as an object as unwrapped.
         */
        private fun hasWrappedValue(field: ACForm2SubmissionField): Boolean = try {
            serializer.toJsonTree(field.fieldValue).asJsonObject.has(FIELD_VALUE)
        } catch (exc: IllegalStateException) {
            false
        }

        /**
         * This does nothing when the value already carries a "value" key, so calling it twice
         * nests only once.
         */
        fun addAdvancedValueWrapper(fieldKey: String, fieldType: ACFieldType?, field: ACForm2SubmissionField) {
            if (hasWrappedValue(field)) return

            // The type is set before the copy is built so that the copy carries the given type.
            // The original is then switched to ENTITY.
            field.fieldType = fieldType
            // The copy reads the current value before the next lines replace it.
            val fieldValue = ACForm2SubmissionField(fieldKey, field.fieldType, field.fieldValueAsInterface)
            field.fieldType = ACFieldType.ENTITY
            field.entityFieldTypeForSubmissionFieldValue = ACFieldType.ARRAY_OF_ARRAYS
            // This builds one outer list holding one row, and that row holds only the copied
            // field.
            field.fieldValue = ACForm2SubmissionArrayOfArraysFieldValue(arrayListOf(ACForm2SubmissionArrayFieldValue(arrayListOf(fieldValue))))
        }

        /**
         * For a primitive type, 5 becomes {"value":5}. A string that already parses to an object
         * with "value" is passed through unchanged. An AutocompleteItem is put under "value" as a
         * nested object built from its map. A non-primitive value is only serialized.
         */
        private fun addJsonWrapper(fieldType: ACFieldType?, value: Any): String =
            if (fieldType != null && fieldType.isPrimitive) {
                // a string that is not valid json is wrapped like any other value
                val hasRawValue = try {
                    val json = value as? String
                    // Only strings are checked here, so a number such as 5 always falls through to
                    // wrapping.
                    json?.let { JSONObject(json).has(FIELD_VALUE) } ?: false
                } catch (exc: JSONException) {
                    false
                }
                if (hasRawValue) {
                    value.toString()
                } else {
                    try {
                        // org.json's put throws JSONException for values it rejects, such as a NaN
                        // double.
                        JSONObject().apply {
                            (value as? AutocompleteItem)?.let { put(FIELD_VALUE, JSONObject(it.toMap())) }
                                ?: put(FIELD_VALUE, value)
                        }.toString()
                    } catch (exc: JSONException) {
                        // The rethrown error carries the value's text and class.
                        throw ACJsonSerializeException(exc, value.toString(), value::class.java)
                    }
                }
            } else {
                serializer.toJson(value)
            }

        /**
         * For primitive types, a value whose hasValue() is false gives null. {"value":{...}} comes
         * back as an AutocompleteItem, and {"value":5} comes back as 5. Non-primitive types become
         * a map.
         */
        private fun removeJsonWrapper(fieldType: ACFieldType?, value: IACForm2SubmissionFieldValue): Any? =
            if (fieldType != null && fieldType.isPrimitive) {
                value.takeIf { it.hasValue() }?.let {
                    val json = serializer.toJson(it)
                    try {
                        val jsonObject = JSONObject(json)
                        if (jsonObject.has(FIELD_VALUE)) {
                            // optJSONObject gives null when "value" is not an object, so the elvis
                            // returns the plain entry instead.
                            val data = jsonObject.optJSONObject(FIELD_VALUE)
                            data?.toString()?.let { data ->
                                serializer.fromJson<AutocompleteItem>(data, AutocompleteItem::class.java)
                            }
                                ?: jsonObject[FIELD_VALUE]
                        } else {
                            // With no "value" key, the serialized string itself is returned.
                            json
                        }
                    } catch (exc: JSONException) {
                        throw ACJsonSerializeException(exc, json, value.javaClass)
                    }
                }
            } else {
                serializer.toMap(value)
            }
    }
}
