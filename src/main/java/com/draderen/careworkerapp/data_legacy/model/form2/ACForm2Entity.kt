/*
 * Holds the nested definition that Gson parses for a form field: its own field list, linked
 * fields, preset submission values, and keys used for row naming and grid display. isSimpleField
 * tells a single plain field apart from a richer nested structure.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

class ACForm2Entity : BaseModel() {
	companion object {
		const val FIELD_ENTITY_TYPE = "entity_type"
		const val FIELD_NAME_KEY = "row_name_label_key"
		const val FIELD_GRID_FIELDS_KEYS = "grid_field_keys"
		const val FIELD_FIELDS = "fields"
		const val FIELD_LINKED_FIELDS = "linked_fields"
		const val FIELD_SINGLE_ENTRY = "is_single_entry"
		const val FIELD_SHOULD_WRAP_SUBMISSION_VALUE = "wrapped_submission_value"
		const val FIELD_SECTION = "section"
		const val FIELD_PRESET_VALUES = "preset_values"
	}

	/**
	 * Typed Any?, so Gson yields whichever shape the JSON holds, and callers must check the type
	 * before use.
	 */
	@SerializedName(FIELD_ENTITY_TYPE)
	var entityType: Any? = null

	@SerializedName(FIELD_GRID_FIELDS_KEYS)
	var gridFieldKeys: ArrayList<String>? = null

	@SerializedName(FIELD_SINGLE_ENTRY)
	var isSingleEntry = false

	@SerializedName(FIELD_LINKED_FIELDS)
	var linkedFields: ArrayList<ACForm2LinkedField>? = null

	@SerializedName(FIELD_NAME_KEY)
	var nameKey: String? = null

	@SerializedName(FIELD_PRESET_VALUES)
	var presetValues: ArrayList<ACForm2SubmissionField>? = null

	/**
	 * Nullable, so a missing key can be told apart from an explicit false.
	 */
	@SerializedName(FIELD_SHOULD_WRAP_SUBMISSION_VALUE)
	var shouldWrapSubmissionValue: Boolean? = null

	@SerializedName(FIELD_FIELDS)
	var fields: ArrayList<ACForm2Field> = arrayListOf()

	@SerializedName(FIELD_SECTION)
	var section: String? = null

	/**
	 * True only for exactly one field that has no entityDefinition of its own. An empty list or
	 * two fields give false.
	 */
	val isSimpleField: Boolean get() {
		return fields.size == 1 && fields.first().entityDefinition == null
	}
}
