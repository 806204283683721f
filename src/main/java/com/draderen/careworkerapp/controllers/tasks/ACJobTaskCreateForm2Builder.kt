/*
 * Builds, in code, the ACForm2 used to create or edit a job task, plus prefilled submission fields
 * for it. createForm assembles an optional base section and a task section. The base section holds
 * an include-form checkbox and a form picker that shows only when the box is ticked. Each field
 * has a fixed numeric id that ACJobTaskCreateForm2Activity and the submission helpers rely on.
 * attachTaskFields adds a third section for fields taken from another form. createSubmission and
 * the create*FieldValue helpers produce values keyed by the same ids and field keys. Fields
 * collect in one list owned by the builder, so a second createForm call on the same builder adds
 * to the first call's fields.
 */
package com.draderen.careworkerapp.controllers.tasks

import android.content.Context
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.IdentifiedItem
import com.draderen.core.util.DateUtil
import strings.StringUtils2

class ACJobTaskCreateForm2Builder(private val context: Context) {

    companion object {}

    /**
     * createForm appends to this list on every call and passes it to ACForm2 as the form's fields.
     */
    private val fields = ArrayList<ACForm2Field>()
    /**
     * Empty map used as the logic of every field without a visibility rule. Nothing in this class
     * adds entries to it, and all such fields share this one instance.
     */
    private val fieldValues = LinkedHashMap<String, String>()

    /**
     * Section 1, at rank 0, holds the checkbox (id 10, rank 0) and the form picker (id 11, rank
     * 1). The picker is marked required, and its visibility rule ties it to the checkbox.
     */
    private fun createBaseFields(): ArrayList<ACForm2Field> {
        val fields = ArrayList<ACForm2Field>()

        val sectionField = ACForm2Field(
            id = 1, parentId = 0, rank = 0, fieldType = ACFieldType.SECTION, label = "",
            settings = ACSettingEmpty(), instructions = "", required = false, taskField = false,
            fieldKey = null, logic = fieldValues
        )

        // Its fieldKey "key_attach_form" is the variable that createAttachFormVisibilityRule
        // reads, so the two must change together.
        val includeFormField = ACForm2Field(
            id = 10, parentId = 1, rank = 0, fieldType = ACFieldType.CHECKBOX,
            label = resolveString(R.string.action_include_form_task),
            settings = ACSettingEmpty(), instructions = "", required = false, taskField = false,
            fieldKey = "key_attach_form",
            logic = fieldValues)

        val formField = ACForm2Field(
            id = 11, parentId = 1, rank = 1,
            fieldType = ACFieldType.AUTOCOMPLETE, label = resolveString(R.string.form),
            settings = createFormAutocompleteSettings(), instructions = "",
            required = true, taskField = false,
            fieldKey = "form_id",
            logic = createAttachFormVisibilityRule())

        fields.add(sectionField)
        fields.add(includeFormField)
        fields.add(formField)

        return fields
    }

    /**
     * Section 2, at rank 1, holds ids 20 to 25 at ranks 0 to 5: name, priority, assignee, client,
     * due date and details. clientIdRequired sets whether the client field is required and picks
     * its field key. A jobTask that has a form marks the client field as a task field.
     */
    private fun createTaskFields(clientIdRequired: Boolean, jobTask: ACJobTask?):
            ArrayList<ACForm2Field> {
        val fields = ArrayList<ACForm2Field>()

        fields.add(
            ACForm2Field(
                id = 2, parentId = 0, rank = 1, fieldType = ACFieldType.SECTION, label = "",
                settings = ACSettingEmpty(), instructions = "", required = false, taskField = false,
                fieldKey = null, logic = fieldValues))

        // maxLength 255 caps the task name, while the details field below passes null for
        // maxLength.
        fields.add(
            ACForm2Field(
                id = 20, parentId = 2, rank = 0,
                fieldType = ACFieldType.TEXT, label = resolveString(R.string.job_task_name),
                settings = linkedMapOf("maxLength" to 255, "type" to "text"), instructions = "", required = true,
                taskField = false, fieldKey = "description",
                logic = fieldValues))

        fields.add(
            ACForm2Field(
                id = 21, parentId = 2, rank = 1,
                fieldType = ACFieldType.LIST, label = resolveString(R.string.task_detail_priority),
                settings = createPrioritySettings(), instructions = "", required = true, taskField = false,
                fieldKey = "priority",
                logic = fieldValues))

        // The activity resolves id 22 to the employee autocomplete source. The settings here carry
        // an empty path.
        fields.add(
            ACForm2Field(
                id = 22, parentId = 2, rank = 2,
                fieldType = ACFieldType.AUTOCOMPLETE, label = resolveString(R.string.task_detail_assigned_to),
                settings = createEmployeeAutocompleteSettings(), instructions = "", required = false,
                taskField = false, fieldKey = "employee_id",
                logic = fieldValues))

        fields.add(
            ACForm2Field(
                id = 23, parentId = 2, rank = 3,
                fieldType = ACFieldType.AUTOCOMPLETE, label = resolveString(R.string.medication_information_source_client),
                settings = createClientAutocompleteSettings(), instructions = "", required = true,
                taskField = false, fieldKey = if (clientIdRequired) "client_id" else "client_id ",
                logic = fieldValues).apply {
                    // Replaces the required = true passed above, so the argument alone decides.
                    // createForm passes false, so the client field is optional in forms built
                    // there.
                    setRequired(clientIdRequired)
                    if (jobTask?.form != null) {
                        setTaskField(true)
                    }
                })

        fields.add(
            ACForm2Field(
                id = 24, parentId = 2, rank = 4,
                fieldType = ACFieldType.DATETIME, label = resolveString(R.string.task_detail_due_date),
                settings = ACSettingEmpty(), instructions = "", required = false, taskField = false,
                fieldKey = "due_date",
                logic = fieldValues))

        fields.add(
            ACForm2Field(
                id = 25, parentId = 2, rank = 5,
                fieldType = ACFieldType.TEXTAREA, label = resolveString(R.string.details),
                settings = linkedMapOf("maxLength" to null, "type" to "text"), instructions = "", required = false,
                taskField = false, fieldKey = "details",
                logic = fieldValues))

        return fields
    }

    // Shows the field only while the attach-form checkbox is checked
    private fun createAttachFormVisibilityRule(): LinkedHashMap<String, List<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>> {
        // The rule is an "and" over one "isTrue" test on the variable key_attach_form, the
        // checkbox's fieldKey. Field 11 is its only user in this class.
        return linkedMapOf("and" to listOf(
                linkedMapOf("isTrue" to listOf(linkedMapOf("var" to "key_attach_form")))))
    }

    private fun resolveString(resourceId: Int): String = context.getString(resourceId)

    /**
     * The client and employee pickers use the same settings shape, with an empty path.
     */
    private fun createClientAutocompleteSettings(): LinkedHashMap<String, Any> {
        return linkedMapOf("path" to "", "type" to "object")
    }

    private fun createEmployeeAutocompleteSettings(): LinkedHashMap<String, Any> {
        return linkedMapOf("path" to "", "type" to "object")
    }

    private fun createFormAutocompleteSettings(): LinkedHashMap<String, Any> {
        // Of the three autocomplete settings, only the form picker carries a request path.
        return linkedMapOf("path" to "m/api/v1/tasks/forms20/forms/autocomplete?exclude_type=oasis&name=name&limit=5&type=task&term=",
                "type" to "object")
    }

    private fun createPrioritySettings(): LinkedHashMap<String, Any> {
        // Four options in ascending order. Each name is a localized string, while each value is a
        // fixed string (low, normal, important, urgent). createSubmission takes its value from
        // jobTask.priority.
        return linkedMapOf("addOtherOption" to false, "options" to
                listOf(
                    linkedMapOf("name" to resolveString(R.string.task_priority_low), "value" to "low"),
                    linkedMapOf("name" to resolveString(R.string.task_priority_normal), "value" to "normal"),
                    linkedMapOf("name" to resolveString(R.string.task_priority_important), "value" to "important"),
                    linkedMapOf("name" to resolveString(R.string.task_priority_urgent), "value" to "urgent")))
    }

    /**
     * Returns a new list: section 3 at rank 2, followed by the given fields in their natural sort
     * order, each reparented to section 3. The caller's field objects are changed, not copied, so
     * their parentId changes in the caller's list too.
     */
    fun attachTaskFields(taskFields: List<ACForm2Field>): ArrayList<ACForm2Field> {
        val form2Fields = ArrayList<ACForm2Field>()

        val sectionField = ACForm2Field(
            id = 3, parentId = 0, rank = 2, fieldType = ACFieldType.SECTION, label = "",
            settings = ACSettingEmpty(), instructions = "", required = false, taskField = false,
            fieldKey = null, logic = fieldValues)
        form2Fields.add(sectionField)

        val sortedTaskFields = taskFields.sorted()
        // Setting parentId through taskFields rather than sortedTaskFields works because sorted()
        // returns a new list that holds the same objects.
        taskFields.forEach { it.parentId = sectionField.id }

        form2Fields.addAll(sortedTaskFields)

        return form2Fields
    }

    /**
     * Prefills a submission from an existing task. The form must contain a field with id 23, or
     * the !! throws a NullPointerException. The other five fields are built from literal ids and
     * keys that match createTaskFields.
     */
    fun createSubmission(form: ACForm2, jobTask: ACJobTask): ACForm2Submission {
        val submission = ACForm2Submission()
        submission.fields = ArrayList()

        val clientValue = ACForm2SubmissionAutocompleteFieldValue(
                AutocompleteItem(jobTask.clientId, jobTask.clientName, null))
        // Only the client value is built from the form's own field object. The others are
        // assembled from a literal id, type and key.
        val clientField = ACForm2SubmissionField(form.fields.firstOrNull { it.id == 23 }!!, clientValue)
        submission.fields?.add(clientField)

        submission.fields?.add(ACForm2SubmissionField(
            20,
            ACForm2SubmissionTextFieldValue(jobTask.description), "", fieldType = ACFieldType.TEXT, fieldKey = "description"))
        // The display name comes from StringUtils2.capitalizeFirst of the priority, not from the
        // localized labels in createPrioritySettings.
        submission.fields?.add(ACForm2SubmissionField(
            21,
            ACForm2SubmissionListFieldValue(
                ACSettingListNameValue(
                    StringUtils2.capitalizeFirst(jobTask.priority), jobTask.priority), null),
            "", fieldType = ACFieldType.LIST, fieldKey = "priority"))
        submission.fields?.add(ACForm2SubmissionField(
            22,
            ACForm2SubmissionAutocompleteFieldValue(
                AutocompleteItem(jobTask.employeeId, jobTask.employeeName, null)),
            "", fieldType = ACFieldType.AUTOCOMPLETE, fieldKey = "employee_id"))
        submission.fields?.add(ACForm2SubmissionField(
            24,
            ACForm2SubmissionDateFieldValue(DateUtil.formatIsoDate(jobTask.dueDate)),
            "", fieldType = ACFieldType.DATETIME, fieldKey = "due_date"))
        submission.fields?.add(ACForm2SubmissionField(
            25,
            ACForm2SubmissionTextFieldValue(jobTask.details), "", fieldType = ACFieldType.TEXTAREA, fieldKey = "details"))

        return submission
    }

    /**
     * taskfieldRequired picks the title (edit or create) and whether the base section is added;
     * createTaskFields always receives false and null. For example, createForm() yields 10 fields
     * titled create: section 1, ids 10 and 11, section 2, and ids 20 to 25. createForm(true)
     * yields 7 fields titled edit. Fields from an earlier call on the same builder stay in front.
     */
    fun createForm(taskfieldRequired: Boolean = false): ACForm2 {
        val titleResId = when (taskfieldRequired) {
            true -> R.string.action_edit_task
            else -> R.string.action_create_task
        }

        if (!taskfieldRequired) {
            fields.addAll(createBaseFields())
        }
        fields.addAll(createTaskFields(false, null))

        return ACForm2(
            id = -1, formType = "form_regular", status = ACForm2.STATUS_ACTIVE, name = resolveString(titleResId),
            requiresClockIn = false, displayReport = false, excludeFromShiftReport = false, prePopulate = false,
            fields = fields, instructions = "")
    }

    /**
     * Mirrors field 23 so a known client can be preset. Its key is always "client_id", the key
     * createTaskFields uses when the client is required.
     */
    fun createClientFieldValue(client: IdentifiedItem): ACForm2SubmissionField {
        return ACForm2SubmissionField(
            23,
            ACForm2SubmissionAutocompleteFieldValue(AutocompleteItem(client.id, client.name, null)),
            "", fieldType = ACFieldType.AUTOCOMPLETE, fieldKey = "client_id")
    }

    /**
     * Uses the same localized name and value as the low option in createPrioritySettings.
     */
    fun createLowPriorityFieldValue(): ACForm2SubmissionField {
        return ACForm2SubmissionField(
            21,
            ACForm2SubmissionListFieldValue(
                ACSettingListNameValue(context.getString(R.string.task_priority_low), "low"), null),
            "", fieldType = ACFieldType.LIST, fieldKey = "priority")
    }

    /**
     * Prefills the task name field, id 20, which is keyed "description".
     */
    fun createDescriptionFieldValue(name: String): ACForm2SubmissionField {
        return ACForm2SubmissionField(
            20, ACForm2SubmissionTextFieldValue(name),
            "", fieldType = ACFieldType.TEXT, fieldKey = "description")
    }

}
