/*
 * Acts as the presenter for a field whose value is a list of sub-entries, each entry stored as its
 * own list of submitted fields. Adding or editing an entry goes through saveSubmission. Medication
 * entities go to the score-entry screen, and all other entities go to a field editor with a form
 * built from the field's entity definition. selectedIndex records which entry is being edited
 * between submitFieldValues or addButtonClicked and the router call. updateItems then writes the
 * full entry list back as the field's value.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.KeyStringMatcher
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.fragments.patient.medication2.removeEndsOnFields

class ACForm2FieldAdvancedPresenter(
        view: IACForm2FieldContract.View<String?, ACForm2SubmissionArrayOfArraysFieldValue?>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: KeyStringMatcher,
        listener: IACForm2FieldValueChangeListener?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionArrayOfArraysFieldValue?>(view, field, form2Manager, keyStringMatcher, listener, validator = validator, router = router), IACForm2FieldContract.AdvancedPresenter {
    // -1 means no existing item is being edited
    private var selectedIndex = -1
    /**
     * The getter builds a new section field on every access, so each use gets a separate instance.
     */
    private val sectionField: ACForm2Field
        private get() = ACForm2Field(1, 0, 0, ACFieldType.SECTION, "", ACSettingEmpty(), null, false)

    /**
     * Both branches pass selectedIndex as a nullable event index, with -1 becoming null to signal
     * a new entry rather than an edit.
     */
    private fun saveSubmission(submission: ACForm2Submission?) {
        if (field.entityDefinition?.entityType == ACFieldType.MEDICATION.value) {
            var eventIndex: Int? = null
            if (selectedIndex != -1) {
                eventIndex = Integer.valueOf(selectedIndex)
            }
            if (submission != null) {
                // Any ends-on fields are stripped from the submission before the medication score
                // entry screen is opened.
                submission.removeEndsOnFields()
            }
            router?.openScoreEntry(field, eventIndex, submission)
        } else {
            // buildForm runs before countSections here, so an entity with no sections has already
            // been given the synthetic one. For example, zero sections becomes one, and the
            // single-section save title is then set.
            val form = buildForm(submission != null)
            var dialogTitle: String? = null
            val entityDefinition = field.entityDefinition
            if (entityDefinition != null) {
                if (countSections(entityDefinition.fields) == 1) {
                    dialogTitle = String.format(getKeyStringMatcher().getStringById(R.string.format_action_save), formTitle)
                }
            }
            var eventIndex: Int? = null
            if (selectedIndex != -1) {
                eventIndex = Integer.valueOf(selectedIndex)
            }
            router?.openFieldEditor(field, form, submission, dialogTitle, eventIndex, false)
        }
    }

    // Counts the section fields, giving sections without a parent key an empty one
    private fun countSections(fields: ArrayList<ACForm2Field>): Int {
        var numberOfSections = 0
        for (field in fields) {
            if (field.fieldType == ACFieldType.SECTION) {
                if (field.parentKey.isNullOrEmpty()) {
                    field.parentKey = ""
                }
                numberOfSections++
            }
        }
        return numberOfSections
    }

    // Moves the children of each group field into the group's own entity definition
    private fun nestGroupFields(entity: ACForm2Entity) {
        val groups: MutableList<ACForm2Field> = ArrayList()
        for (field in entity.fields) {
            if (field.isGroup) {
                groups.add(field)
            }
        }
        for (group in groups) {
            val groupEntity: MutableList<ACForm2Field> = ArrayList()
            for (field in entity.fields) {
                if (field.parentKey == group.fieldKey) {
                    groupEntity.add(field)
                }
            }
            if (group.entityDefinition == null) {
                group.entityDefinition = ACForm2Entity()
                group.entityDefinition?.fields = ArrayList(groupEntity)
            }
            for (field in groupEntity) {
                entity.fields.remove(field)
            }
        }
    }

    override fun addButtonClicked(submission: ACForm2Submission?) {
        selectedIndex = -1
        saveSubmission(submission)
    }

    /**
     * This mutates the field's entity definition in place, and the form's fields are that same
     * list. A second call finds the section added by the first call, so it does not add another.
     */
    fun buildForm(isEdit: Boolean = false): ACForm2 {
        val form = ACForm2()
        val entity = field.entityDefinition
        if (entity != null) {
            // When there are no sections, every field is placed under parent id 1 and has its
            // label resolved from its label key. A synthetic section is then appended to hold
            // them.
            if (countSections(entity.fields) < 1) {
                for (field in entity.fields) {
                    field.parentId = 1
                    if (field.labelKey != null) field.label = getKeyStringMatcher().getStringByKey(field.labelKey!!)
                }
                val section: ACForm2Field = sectionField
                entity.fields.add(section)
            }

            nestGroupFields(entity)
            form.fields = entity.fields
            form.id = 1
            // The title uses the edit format when an existing submission is being opened and the
            // add format otherwise, filled with formTitle.
            form.name = if (isEdit) String.format(getKeyStringMatcher().getStringById(R.string.format_action_edit), formTitle) else String.format(getKeyStringMatcher().getStringById(R.string.format_action_add), formTitle)
        }
        return form
    }

    /**
     * eventIndex is kept in selectedIndex so the editor is opened for that existing entry, not for
     * a new one.
     */
    fun submitFieldValues(eventIndex: Int, fields: ArrayList<ACForm2SubmissionField>) {
        selectedIndex = eventIndex
        val submission = ACForm2Submission()
        submission.fields = fields
        saveSubmission(submission)
    }

    /**
     * Medication form fields always use the medication string. Other fields resolve the entity's
     * name key, falling back to an empty string when there is none.
     */
    val formTitle: String
        get() = if (this.field.isMed2FormField) {
            getKeyStringMatcher().getStringById(R.string.medication)
        } else this.field.entityDefinition?.nameKey?.let { getKeyStringMatcher().getStringByKey(it) } ?: ""

    /**
     * Null entries are dropped first. If nothing remains, the field value is cleared with null
     * instead of being stored as an empty list.
     */
    fun updateItems(itemFieldValues: List<ArrayList<ACForm2SubmissionField>?>) {
        val itemFieldLists = itemFieldValues.filterNotNull()
        val items = ArrayList<ACForm2SubmissionArrayFieldValue>(itemFieldLists.size)
        for (itemFields in itemFieldLists) {
            items.add(ACForm2SubmissionArrayFieldValue(itemFields))
        }
        if (items.isEmpty()) {
            applyValue(null)
            return
        }
        applyValue(ACForm2SubmissionArrayOfArraysFieldValue(ArrayList(items)))
    }
}
