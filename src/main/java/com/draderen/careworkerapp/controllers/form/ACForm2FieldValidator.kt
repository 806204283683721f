/*
 * Decides whether a field's submitted value is acceptable, returning an error type or null.
 * validate first works out whether the value counts as present: checkboxes must be checked. Group
 * values are sent to validateGroup. Otherwise, validate reports a missing required value and then
 * applies the field's settings rules. For groups, each sub-field is checked only when its
 * conditional logic holds against the other values in the group. That logic is serialized to JSON
 * and run by TalnoTiaEvaluator, and any evaluation failure counts as false. A
 * NumberFormatException during validation becomes INVALID_FORMAT, and any other exception gives
 * null.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSetting
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.serializers.ACJsonSerializer
import app.talnotia.TalnoTiaEvaluator
import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class ACForm2FieldValidator : IACForm2FieldValidator, Serializable {
    /**
     * Values are keyed by field identifier and hold each value's comparisonValue. If an identifier
     * appears twice, the later entry wins. A field with null logic or an empty logic object always
     * applies.
     */
    private fun evaluateLogic(field: ACForm2Field, valuesFromTheSameGroup: ArrayList<ACForm2SubmissionField>): Boolean {
        val values = HashMap<String, Any?>()
        valuesFromTheSameGroup.forEach { valueFromTheSameGroup ->
            values[valueFromTheSameGroup.fieldIdentifier] = valueFromTheSameGroup.fieldValueAsInterface?.comparisonValue
        }

        if (field.logic == null) {
            return true
        }

        val json = ACJsonSerializer()
        // The logic is converted to JSON text and parsed back so the evaluator gets a JSONObject.
        val logic = JSONObject(json.toJson(field.logic))
        return if (logic.length() > 0) {
            evaluateExpression(values, logic)
        } else {
            true
        }
    }

    private fun evaluateExpression(values: HashMap<String, Any?>, logic: JSONObject): Boolean {
        return try {
            with(TalnoTiaEvaluator(values)) {
                this.evaluate(logic)
            }
        } catch (ignored: Throwable) {
            SentryLogcatAdapter.d(ACForm2Manager::class.java.name, ignored.message ?: "")
            false
        }
    }

    private fun validateGroup(field: ACForm2Field, value: ACForm2SubmissionArrayOfArraysFieldValue): ACForm2FieldErrorType? {
        // A group without sub-field definitions is always reported as invalid.
        if(field.entityDefinition?.fields == null) {
            return ACForm2FieldErrorType.VALIDATION
        } else {
            val fieldsThatCount = value.getFieldsThatCount(field)
            val valuesThatCount = value.getValuesThatCount(field)
            return validateGroupFields(ArrayList(fieldsThatCount), ArrayList(valuesThatCount), field.isRequired)
        }
    }

    private fun validateGroupFields(
        fields: ArrayList<ACForm2Field>, valuesFromTheSameGroup: ArrayList<ACForm2SubmissionField>,
        groupRequired: Boolean
    ):ACForm2FieldErrorType? {
        var error:ACForm2FieldErrorType? = null
        // An optional group with no counted values is valid without checking any sub-field.
        if (groupRequired || valuesFromTheSameGroup.isNotEmpty()) {
            for (field in fields) {
                if (evaluateLogic(field, valuesFromTheSameGroup)) {
                    // A sub-field with no matching value is checked with null.
                    val matchedValue = valuesFromTheSameGroup.find { field.identifier == it.fieldIdentifier }
                    val isValid = field.isValid(
                        matchedValue?.fieldValueAsInterface,
                        this
                    )
                    if (!isValid) {
                        // The loop keeps going after a failure, but the only error it can record
                        // is VALIDATION, so one failing sub-field is enough.
                        error = ACForm2FieldErrorType.VALIDATION
                    }
                }
            }
        }

        return error
    }

    override fun validate(field: ACForm2Field, value: IACForm2SubmissionFieldValue?): ACForm2FieldErrorType? {
        try {
            // A null value counts as having no value.
            var hasValue = value?.hasValue() ?: false

            if (field.fieldType == ACFieldType.CHECKBOX) {
                val currentVal = (value as? ACForm2SubmissionCheckboxFieldValue)
                // For checkboxes, presence means checked. An unchecked box or a value of another
                // type counts as empty.
                hasValue = currentVal?.comparisonValue ?: false
            }

            // Groups with a value are handled before the required check, and validateGroup applies
            // their required rule. A group value of any other type yields no error.
            if ((field.isGroup || field.isGroupOnly) && value != null) {
                return validateGroup(field, value as? ACForm2SubmissionArrayOfArraysFieldValue ?: return null)
            }

            // The required check comes before any settings check, so an empty required field
            // always reports REQUIRED.
            if (field.isRequired && !hasValue) {
                return ACForm2FieldErrorType.REQUIRED
            }

            if (hasValue) {
                val settings: ACSetting? = field.fieldSetting
                // hasValue can only be true here when value is non-null, because both ways of
                // setting it give false for null.
                if (settings != null && !settings.isValid(value!!)) {
                    return ACForm2FieldErrorType.VALIDATION
                }
            }

            return null
        } catch (e: Exception) {
            // Exceptions other than NumberFormatException are swallowed and the field is treated
            // as valid.
            if (e is NumberFormatException) {
                return ACForm2FieldErrorType.INVALID_FORMAT
            } else {
                return null
            }
        }
    }
}
