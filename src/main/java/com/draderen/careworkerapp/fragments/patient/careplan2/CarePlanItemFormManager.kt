/*
 * Keeps a care plan form's service autocomplete scoped to the chosen department. When the
 * department field is set, the setFieldValue override first rewrites the department_id parameter
 * in the service field's autocomplete path and stores the service value again, cleared if the
 * department changed. It reports that service change to the optional listener, then stores the
 * department itself. If a service value is set while no department is stored, the override drops
 * the filter from the path.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2

import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import strings.StringUtils2
import app.text.util.hasQueryParameter

class CarePlanItemFormManager(
    carePlanForm: ACForm2,
    carePlanSubmission: ACForm2Submission,
    validator: IACForm2FieldValidator?
) : ACForm2Manager(carePlanForm, carePlanSubmission, validator), IACForm2Manager {

    /**
     * Marked transient, so serialization skips it; the presenter sets it again whenever it reuses
     * a manager.
     */
    @Transient
    private var fieldValueListener: IACForm2FieldValueChangeListener? = null

    fun setFieldValueChangeListener(listener: IACForm2FieldValueChangeListener?) {
        this.fieldValueListener = listener
    }

    override fun setFieldValue(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        errorType: ACForm2FieldErrorType?
    ) {
        val isDepartmentField = StringUtils2.matchesText(field.fieldKey, "department_id")
        val isServiceField = StringUtils2.matchesText(field.fieldKey, "service_ids")
        // Read before any super call, so it compares the incoming value with the department still
        // stored. Only the department branch uses it.
        val isDifferent = fieldStates["department_id"]?.value != value

        if (isDepartmentField) {
            val serviceField = fieldStates["service_ids"]?.field
            if (serviceField != null) {
                // A value that is not a list value, or that has no option, gives a null id, which
                // is handled as no department.
                val fieldValue = value as? ACForm2SubmissionListFieldValue
                val newDepartmentId = fieldValue?.option?.value

                // Keep the service autocomplete filtered by the selected department
                if (needsFilterUpdate(serviceField, "department_id", newDepartmentId)) {
                    applyDepartmentFilter(serviceField, newDepartmentId)
                    val existingServiceValue = fieldStates["service_ids"]?.value
                    // Picking a different department clears the chosen services; setting the same
                    // department again keeps them.
                    val valueToSet = if (isDifferent) null else existingServiceValue
                    super.setFieldValue(serviceField, valueToSet, null)
                    fieldValueListener?.onFieldValueChanged(serviceField, valueToSet, null)
                }
            }
        }

        // With no department stored, the service path must carry no department filter. The value
        // is stored on the field taken from fieldStates, and if that entry is absent, nothing is
        // stored.
        if (isServiceField && fieldStates["department_id"]?.value == null) {
            val serviceField = fieldStates["service_ids"]?.field ?: return
            applyDepartmentFilter(serviceField, null)
            super.setFieldValue(serviceField, value, errorType)
            return
        }

        super.setFieldValue(field, value, errorType)
    }

    private fun needsFilterUpdate(
        field: ACForm2Field,
        filterParam: String,
        newValue: String?
    ): Boolean {
        // The cast throws if the field's settings are not an autocomplete setting.
        val autoComplete = field.settings as ACSettingAutoComplete
        // With an id, an update is needed unless hasQueryParameter finds department_id with that
        // id in the path. With no id, an update is needed whenever the text department_id still
        // appears anywhere in the path.
        return if (newValue != null) {
            !autoComplete.path.hasQueryParameter(
                filterParam,
                newValue
            )
        } else {
            StringUtils2.containsText(autoComplete.path, filterParam)
        }
    }

    private fun applyDepartmentFilter(field: ACForm2Field, departmentId: String?) {
        val autoComplete = field.settings as ACSettingAutoComplete
        // The result is assigned back, so later reads of field.settings see the rewritten path.
        field.settings = autoComplete.replaceOrAddParameterToPath("department_id", departmentId)
    }
}
