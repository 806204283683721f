/*
 * Turns submitted form-entity values into display text. The list previews (previewEntity,
 * previewVital) follow one path: filter submission fields by the entity's grid keys, order them by
 * form-field rank, and drop the partner and unit fields of each linked group. They then render
 * each remaining field's preview value, with a linked group's first field standing for the
 * combined group, and join the results into one line. The grid preview instead walks the form
 * fields and pairs each label with its submission's display value. The shared KeyStringMatcher
 * resolves both labels and localizable option values.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2LinkedField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import app.text.util.KeyStringMatcher
import app.text.util.appendRequiredMarkIf

class ACForm2EntityPreviewHelper(val keyStringMatcher: KeyStringMatcher) {
    /**
     * Keeps only submission fields whose fieldKey is listed in gridFieldKeys. A null or empty key
     * list means no filtering, and the same list instance is returned.
     */
    private fun filterByGridFieldKeys(submissionFields: ArrayList<ACForm2SubmissionField>?, gridFieldKeys: ArrayList<String>?): ArrayList<ACForm2SubmissionField>? {
        return if (!gridFieldKeys.isNullOrEmpty() && submissionFields != null) {
            ArrayList(submissionFields.filter {
                it.fieldKey in gridFieldKeys
            })
        } else {
            submissionFields
        }
    }

    /**
     * Same grid-key rule as filterByGridFieldKeys, applied to form field definitions before grid
     * rows are built.
     */
    private fun filterFormFieldsByGridFieldKeys(formFields: ArrayList<ACForm2Field>?, gridFieldKeys: ArrayList<String>?): ArrayList<ACForm2Field>? {
        return if (gridFieldKeys != null && gridFieldKeys.isNotEmpty() && formFields != null) {
            ArrayList(formFields.filter { it.fieldKey in gridFieldKeys })
        } else {
            formFields
        }
    }

    companion object {
        /**
         * A missing field or preview value, an empty value, or the literal text "null" all give
         * "--". A file field gives noPreviewString instead of its value.
         */
        fun getFormDisplayValue(noPreviewString: String, field: ACForm2SubmissionField?): String {
            field?.fieldValueAsInterface?.previewValue?.let {
                return if (it == "null" || it.isEmpty()) {
                    "--" // return default
                } else if (field.isFile) {
                    noPreviewString
                } else {
                    it
                }
            } ?: return "--" // return default
        }

        const val VITAL_COMMENT = "comments"
    }

    /**
     * Removes, in place, every field matching the second and later keys of each linked group, plus
     * its unitKey, so only the first key remains to stand for the group. The list given here is
     * the new copy made by sortFieldsByRank.
     */
    private fun filterLinkedFields(fields: MutableList<ACForm2SubmissionField>?, linkedFields: ArrayList<ACForm2LinkedField>?): MutableList<ACForm2SubmissionField>? {
        linkedFields?.forEach { linkedField ->
            for (i in 1 until linkedField.fieldKeys.size) {
                fields?.removeAll { it.fieldKey == linkedField.fieldKeys[i] }
            }
            fields?.removeAll { it.fieldKey == linkedField.unitKey }
        }
        return fields
    }

    // Process linked fields and return formatted string
    private fun linkFields(linkedFields: List<ACForm2LinkedField>?, submissionFieldMap: HashMap<String, ACForm2SubmissionField>): String? {
        // Uses only the first linked definition, and returns null for the whole call if any of its
        // keys has no preview value. Example: keys sys and dia with separator '/', values 120 and
        // 80, and unit mmHg give "120/80 mmHg". With no unit value, the string ends in a space.
        linkedFields?.firstOrNull()?.let {
            val valueList = mutableListOf<String>()
            val linkedField = it
            linkedField.fieldKeys.forEach {
                submissionFieldMap[it]?.previewValue?.let { previewValue ->
                    valueList.add(previewValue)
                } ?: return null
            }

            val unitField = submissionFieldMap[linkedField.unitKey]?.previewValue
            val joinedValues = valueList.joinToString(linkedField.separator.toString())
            return "$joinedValues ${unitField ?: ""}"
        }
        return null
    }

    private fun getPreviewValueStrings(
        submissionFields: ArrayList<ACForm2SubmissionField>,
        linkedFields: ArrayList<ACForm2LinkedField>?,
        fields: List<ACForm2SubmissionField>?,
        isVital: Boolean = false
    ): ArrayList<String> {
        val stringsList = arrayListOf<String>()
        // The map holds all submission fields, not the filtered display list, so partner and unit
        // fields removed from display can still be found by linkFields.
        val submissionFieldMap = HashMap<String, ACForm2SubmissionField>()
        submissionFields.forEach {
            submissionFieldMap[it.fieldIdentifier] = it
        }
        // A display field whose fieldIdentifier is among these first keys is rendered as its whole
        // linked group.
        val linkedFieldsSet = HashSet(linkedFields?.map { it.fieldKeys.first() }.orEmpty())

        // Keeps one linked definition per first key, the earliest in the list, so a repeated group
        // is rendered once.
        val linkedFieldsUnique = linkedFields?.let { list ->
            val seen = HashSet<String>()
            list.filterTo(ArrayList()) { seen.add(it.fieldKeys[0]) }
        }
        // For vitals the comment field is left out here; previewVital adds it as a separate entry.
        // Fields with no preview value are skipped.
        fields?.forEach { field ->
            if (!(isVital && field.fieldKey == VITAL_COMMENT)) {
                if (field.fieldIdentifier !in linkedFieldsSet) {
                    field.previewValue?.let { stringsList.add(it) }
                } else {
                    linkFields(linkedFieldsUnique?.filter { linked -> linked.fieldKeys.first() == field.fieldIdentifier }, submissionFieldMap)?.let {
                        stringsList.add(it)
                    }
                }
            }
        }

        return stringsList
    }

    /**
     * Example: ["120", "Left arm"] gives "- 120 | Left arm" for entities and "120 | Left arm" for
     * vitals.
     */
    private fun joinValues(list: ArrayList<String>, isVital: Boolean = false): String {
        return list.joinToString(prefix = if (!isVital) "- " else "", separator = " | ")
    }

    /**
     * Return preview values for entity submissions
     *   Preview strings of each value are joined with " | "
     *   Any linked field is treated as one line
     */
    fun previewEntity(values: ArrayList<ACForm2SubmissionArrayFieldValue>, entity: ACForm2Entity?): ArrayList<String> {
        // Each array element is one entity submission and adds at most one joined line.
        return arrayListOf<String>().apply { values.forEach { this.addAll(getPreviewValues(it.value, entity)) } }
    }

    private fun getPreviewValues(
        submissionFields: ArrayList<ACForm2SubmissionField>,
        entity: ACForm2Entity?,
        isVital: Boolean = false
    ): ArrayList<String> {
        // Order matters: filtering and rank sorting produce a new list, which filterLinkedFields
        // then trims in place. The unfiltered submissionFields are still passed on for
        // linked-value lookup.
        val filteredFields = sortFieldsByRank(filterByGridFieldKeys(submissionFields, entity?.gridFieldKeys), entity?.fields)
        val previewFields = getPreviewValueStrings(submissionFields, entity?.linkedFields, filterLinkedFields(filteredFields, entity?.linkedFields), isVital)
        val joinedValues = joinValues(previewFields, isVital)
        // An empty joined string yields an empty list rather than a blank entry.
        return if (joinedValues.isNotEmpty()) arrayListOf(joinedValues) else arrayListOf()
    }

    /**
     * Return preview value for vitals
     *   Returns list of values to be appended to UI individually
     */
    fun previewVital(
        submissionFields: ArrayList<ACForm2SubmissionField>?,
        entity: ACForm2Entity?
    ): ArrayList<String> {
        if (submissionFields == null) return arrayListOf()

        var previewString = getPreviewValues(submissionFields, entity, true)

        // Searched among the unfiltered submissions, so the comment is appended last even when its
        // key is not a grid key.
        val commentField = submissionFields.find { it.fieldKey == VITAL_COMMENT }
        commentField?.previewValue?.let {
            previewString.add(it)
        }
        return previewString
    }

    /**
     * Return preview value for non-vitals grid
     *   Displays form field label on left
     *   Display entity or the response of the form field on right
     */
    fun previewEntityGrid(
        formFields: ArrayList<ACForm2Field>,
        noPreviewString: String,
        submissionFields: ArrayList<ACForm2SubmissionField>,
        entity: ACForm2Entity?
    ): ArrayList<Pair<String, String>> { // Left / Right
        // Top-level fields go in first and sub-fields after, so a sub-field overwrites a top-level
        // entry with the same identifier.
        val submissionFieldsHashMap = hashMapOf<String, ACForm2SubmissionField>()
        submissionFields.forEach { submissionField ->
            submissionFieldsHashMap[submissionField.fieldIdentifier] = submissionField
        }
        submissionFields.forEach { submissionField ->
            submissionField.subFieldValues.forEach { subField ->
                submissionFieldsHashMap[subField.fieldIdentifier] = subField
            }
        }

        return arrayListOf<Pair<String, String>>().apply {
            // Rows follow the grid-filtered form fields sorted by rank. A form field with no
            // matching submission gets "--" as its value.
            filterFormFieldsByGridFieldKeys(formFields, entity?.gridFieldKeys)?.sortedBy { it.rank }?.forEach {
                // The label key, else the raw label, else empty text, is resolved through
                // keyStringMatcher. Medication entities never get the required mark.
                val nameLeft: String = keyStringMatcher.match(it.labelKey ?: it.label ?: "").appendRequiredMarkIf(it.isRequired && entity?.entityType != ACFieldType.MEDICATION.value)
                val valueRight = getGridValueString(entity, it, noPreviewString, submissionFieldsHashMap[it.identifier], submissionFields)

                this.add(Pair(nameLeft, valueRight))
            }
        }
    }

    /**
     * When the submission's fieldKey is the first key of a linked group, the row shows the
     * combined linked value, or empty text if any part is missing. Otherwise it shows the
     * localized display value. The map here holds top-level submissions only, not sub-fields.
     */
    private fun getGridValueString(entity: ACForm2Entity?, it: ACForm2Field, noPreviewString: String, submissionField: ACForm2SubmissionField?, submissionFields: ArrayList<ACForm2SubmissionField>): String {
        val submissionFieldsHashMap = hashMapOf<String, ACForm2SubmissionField>()
        submissionFields.forEach {
            submissionFieldsHashMap[it.fieldIdentifier] = it
        }
        val linkedFieldKeys = entity?.linkedFields?.map { it.fieldKeys.first() } ?: arrayListOf()

        return if (linkedFieldKeys.contains(submissionField?.fieldKey)) {
            linkFields(entity?.linkedFields?.filter { linked -> linked.fieldKeys.first() == submissionField?.fieldKey }, submissionFieldsHashMap).orEmpty()
        } else {
            getLocalizedString(getFormDisplayValue(noPreviewString, submissionField), it)
        }
    }

    /**
     * Values go through keyStringMatcher only when the field's settings are an ACSettingList with
     * shouldLocalizeOptions set; all other values are shown as stored.
     */
    private fun getLocalizedString(valueRight: String, it: ACForm2Field) = if ((it.settings as? ACSettingList)?.shouldLocalizeOptions == true) {
        keyStringMatcher.match(valueRight)
    } else {
        valueRight
    }


    /*
    Orders submission fields by the rank of their form fields.
    Fields of nested entity definitions are flattened into the list of form fields.
    Submission fields without a matching form field sort first.
     */
    private fun sortFieldsByRank(submissionFields: ArrayList<ACForm2SubmissionField>?, formFields: ArrayList<ACForm2Field>?): MutableList<ACForm2SubmissionField>? {
        // An ENTITY field is replaced by the fields of its entityDefinition, one level deep, and
        // gets no rank of its own.
        val flatFieldList = mutableListOf<ACForm2Field>()
        formFields?.forEach {  field ->
            if (field.fieldType == ACFieldType.ENTITY) {
                field.entityDefinition?.fields?.let { fields -> flatFieldList.addAll(fields) }
            } else {
                flatFieldList.add(field)
            }
        }
        // Maps each fieldKey to its position after sorting by rank. For example, ranks A=3 and B=1
        // give B→0 and A→1. If two form fields share a key, the later position is kept.
        val sortedRankByKey = flatFieldList.sortedBy { it.rank }.withIndex().associate { it.value.fieldKey to it.index }

        // The sort is stable, so fields with the same position keep their input order.
        return submissionFields?.sortedBy { sortedRankByKey[it.fieldKey] }?.toMutableList()
    }
}
