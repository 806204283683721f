/*
 * Models a form definition that Gson reads from JSON and ORMLite stores in tbl_form_2, holding a
 * flat list of fields that the class regroups on demand. The four boolean flags sit in nullable
 * backing fields, and their public properties read a missing value as false. Sections are built
 * from SECTION-type fields, filled with fields whose parentIdentifier matches, sorted by rank and
 * cached in _sections. Call invalidateSections after changing fields, or the cache keeps the old
 * grouping. Group fields add their entity definition's fields to fieldMap and fieldsAndSubFields.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.ExposedMember
import ixrorix.PersistedField

@DatabaseTable(tableName = "tbl_form_2")
class ACForm2() : ACBaseIdDbModel<ACForm2>() {
	companion object {
		const val FORM_TYPE_REGULAR = "form_regular"
		const val FORM_TYPE_TICKET = "ticket"
		const val FORM_TYPE_DISPATCHABLE_TASK = "task"
		const val FORM_TYPE_DISPATCHABLE_EVENT_TASK = "event_task"
		const val FORM_TYPE_VISIT_TASK = "visit_task"
		const val FORM_TYPE_IN_OUT = "in_out"
		const val STATUS_ACTIVE = "active"
		const val FIELD_CATEGORY_ID = "category_id"
		private const val serialVersionUID = 1015472634434100811L
		const val FIELD_PRE_POPULATE = "pre_populate"
		const val FIELD_DISPLAY_REPORT = "display_report"
		const val FIELD_REQUIRES_CLOCK_IN = "requires_clock_in"
		const val FIELD_EXCLUDE_FROM_SHIFT_REPORT = "exclude_from_shift_report"
		const val FIELD_SCHEMA_ID = "schema_id"
		const val FIELD_CLINICAL_EVENT_NAME = "clinical_event_name"

		internal const val FIELD_SUBFORMS = "subforms"
		internal const val FIELD_NAME = "name"
		internal const val FIELD_WITH_FIELDS = "with_fields"
		internal const val FIELD_FORM_TYPE = "form_type"
		internal const val FIELD_STATUS = "status"
		internal const val FIELD_FIELDS = "fields"
		internal const val FIELD_INSTRUCTIONS = "instructions"
		internal const val FIELD_UPDATED_AT = "updated_at"
	}

	/**
	 * Stays null when the JSON omits the key; the displayReport getter then turns null into false.
	 */
	@SerializedName(FIELD_DISPLAY_REPORT)
	@DatabaseField(canBeNull = false, columnName = FIELD_DISPLAY_REPORT)
	@PersistedField
	private var _displayReport: Boolean? = null

	@SerializedName(FIELD_EXCLUDE_FROM_SHIFT_REPORT)
	@DatabaseField(canBeNull = false, columnName = FIELD_EXCLUDE_FROM_SHIFT_REPORT)
	@PersistedField
	private var _excludeFromShiftReport: Boolean? = null

	@SerializedName(FIELD_PRE_POPULATE)
	@DatabaseField(canBeNull = false, columnName = FIELD_PRE_POPULATE)
	@PersistedField
	private var _prePopulate: Boolean? = null

	@SerializedName(FIELD_REQUIRES_CLOCK_IN)
	@DatabaseField(canBeNull = false, columnName = FIELD_REQUIRES_CLOCK_IN)
	@PersistedField
	private var _requiresClockIn: Boolean? = null

	/**
	 * Cache filled by sections and cleared only by invalidateSections; replacing fields does not
	 * clear it.
	 */
	private var _sections: List<ACForm2Section>? = null

	/**
	 * Reading any lateinit property before it is set throws, so use formStatus or
	 * isStatusInitialized where status may be unset.
	 */
	@SerializedName(FIELD_FORM_TYPE)
	@DatabaseField(canBeNull = false, columnName = FIELD_FORM_TYPE)
	@PersistedField
	lateinit var formType: String

	@SerializedName(FIELD_NAME)
	@DatabaseField(canBeNull = false, columnName = FIELD_NAME)
	@PersistedField
	lateinit var name: String

	@SerializedName(FIELD_SCHEMA_ID)
	@DatabaseField(columnName = FIELD_SCHEMA_ID)
	var schemaId: String? = null


	@SerializedName(FIELD_STATUS)
	@DatabaseField(canBeNull = false, columnName = FIELD_STATUS)
	@PersistedField
	lateinit var status: String

	@SerializedName(FIELD_FIELDS)
	@ExposedMember
	var fields: List<ACForm2Field> = arrayListOf()

	@SerializedName(FIELD_SUBFORMS)
	@ExposedMember
	var subForms: List<ACForm2Subform> = arrayListOf()

	@SerializedName(FIELD_INSTRUCTIONS)
	@DatabaseField(columnName = FIELD_INSTRUCTIONS)
	var instructions: String? = null

	@SerializedName(FIELD_CATEGORY_ID)
	@DatabaseField(columnName = FIELD_CATEGORY_ID)
	var categoryId: Int? = null

	@SerializedName(FIELD_CLINICAL_EVENT_NAME)
	@DatabaseField(columnName = FIELD_CLINICAL_EVENT_NAME)
	var clinicalEventName: String? = null


	/**
	 * Copies fields into a new mutable list, so later changes to the caller's list are not seen
	 * here. The flags go through the public setters into the backing fields.
	 */
	constructor(id: Int, formType: String, status: String, name: String, requiresClockIn: Boolean, displayReport: Boolean, excludeFromShiftReport: Boolean, prePopulate: Boolean, fields: List<ACForm2Field>, instructions: String? = null, categoryId: Int? = null, clinicalEventName: String? = null) : this() {
		_id = id
		this.formType = formType
		this.name = name
		this.status = status
		this.requiresClockIn = requiresClockIn
		this.displayReport = displayReport
		this.excludeFromShiftReport = excludeFromShiftReport
		this.prePopulate = prePopulate
		this.instructions = instructions
		this.categoryId = categoryId
		this.fields = fields.toMutableList()
		this.clinicalEventName = clinicalEventName
	}

	/**
	 * Builds a regular, active form with all four flags false and no category or clinical event
	 * name.
	 */
	constructor(id: Int, name: String, instructions: String?, fields: List<ACForm2Field>) : this(id, FORM_TYPE_REGULAR, STATUS_ACTIVE, name, false, false, false, false, fields, instructions)

	fun invalidateSections() {
		_sections = null
	}

	/**
	 * Rebuilt on every read. It gathers the entityDefinition fields of each group field, one level
	 * deep only, so sub-fields of sub-fields are left out.
	 */
	private val groupSubFields: ArrayList<ACForm2Field>
		get() {
			val groupSubFields = ArrayList<ACForm2Field>()

			val groupFields = mutableListOf<ACForm2Field>()
			for (field in fields) {
				if (field.isGroup || field.isGroupOnly) {
					groupFields.add(field)
				}
			}

			groupFields.forEach { groupField ->
				groupField.entityDefinition?.fields?.let { groupSubFields.addAll(it) }
			}

			return groupSubFields
		}

	/**
	 * Top-level fields come first and group sub-fields after, with duplicates kept.
	 */
	val fieldsAndSubFields: ArrayList<ACForm2Field>
		get() = ArrayList(fields + groupSubFields)

	/**
	 * Keyed by identifier, and later writes win. If a top-level field and a group sub-field both
	 * have identifier "a", the map holds the sub-field.
	 */
	val fieldMap: HashMap<String, ACForm2Field>
		get() {
			val result = hashMapOf<String, ACForm2Field>()
			fields.forEach {
				result[it.identifier] = it
			}
			groupSubFields.forEach {
				result[it.identifier] = it
			}
			return result
		}

	/**
	 * Returns null instead of throwing while status is unset.
	 */
	val formStatus: String?
		get() = if (isStatusInitialized()) status else null

	fun isStatusInitialized(): Boolean = ::status.isInitialized

	/**
	 * Checks top-level fields only; a field with no fieldSetting counts as false.
	 */
	val hasPrepopulateIndividualFields: Boolean
		get() = fields.any {
			it.fieldSetting?.shouldPrepopulateField ?: false
		}

	var displayReport: Boolean
		get() = _displayReport ?: false
		set(value) {
			_displayReport = value
		}

	var excludeFromShiftReport: Boolean
		get() = _excludeFromShiftReport ?: false
		set(value) {
			_excludeFromShiftReport = value
		}

	var prePopulate: Boolean
		get() = _prePopulate ?: false
		set(value) {
			_prePopulate = value
		}

	var requiresClockIn: Boolean
		get() = _requiresClockIn ?: false
		set(value) {
			_requiresClockIn = value
		}

	override fun getGenericClass(): Class<ACForm2> = ACForm2::class.java

	/**
	 * Changes the field objects in place, and these are the same objects held by cached sections.
	 */
	fun disableTaskFields() {
		fields.filter { it.isTaskField }.forEach { it.isDisabled = true }
	}

	/**
	 * Counts top-level SECTION fields only, without building sections.
	 */
	val sectionCount: Int
		get() {
			return fields.filter { it.fieldType == ACFieldType.SECTION }.size
		}

	fun getSectionFields(sectionIdentifier: String): List<ACForm2Field> =
		fields.filter { it.parentIdentifier == sectionIdentifier }

	/**
	 * Each SECTION field becomes a section. Example: S1 with rank 2 and S2 with rank 1, plus field
	 * f whose parent is S1, gives [S2, S1(f)].
	 */
	private val allSections: List<ACForm2Section>
		get() {
			val allSections = arrayListOf<ACForm2Section>()

			fields
					.filter { it.fieldType == ACFieldType.SECTION }
					.forEach { section ->
						allSections.add(ACForm2Section(section))
					}

			// Sections and UNSUPPORTED fields are left out. A field whose parentIdentifier matches
			// no section is dropped, because find returns null.
			val sectionsFields = fields.filter { it.fieldType != ACFieldType.SECTION && it.fieldType != ACFieldType.UNSUPPORTED }
			sectionsFields.forEach { fieldItem ->
				val section = allSections.find { section -> section.fieldSection.identifier == fieldItem.parentIdentifier }
				section?.fields?.add(fieldItem)
			}

			if (allSections.size > 1)
				allSections.sortBy { it.fieldSection.rank }

			allSections.forEach { section ->
				if (section.fields.size > 1) {
					section.fields.sortBy { it.rank }
				}
			}

			return allSections
		}

	/**
	 * Builds the list on first read and returns that same list until invalidateSections is called.
	 */
	val sections: List<ACForm2Section>
		get() {
			if (_sections == null) {
				_sections = allSections
			}
			return _sections!!
		}

	/**
	 * Keeps task fields only when shouldShowPreview is also true.
	 */
	val taskFields: List<ACForm2Field>
		get() = fields.filter { it.isTaskField && it.shouldShowPreview }
}
