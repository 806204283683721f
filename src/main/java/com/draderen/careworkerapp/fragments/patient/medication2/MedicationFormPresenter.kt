/*
 * Drives the add-medication form: it builds the form from settings and libraries, attaches a
 * MedicationFormManager that holds field state, and handles the finished submission. In advanced
 * mode the submission is reshaped and handed straight back to the view. Otherwise it is mapped to
 * a MedicationAddDto and shown in a confirmation dialog whose callbacks save it, save and start a
 * fresh form, or return to editing. The inherited formManager and a per-form instance id are
 * shared across these steps, and the id ties the analytics events of one form session together.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.form.ACForm2FieldValidator
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags
import analytics.AnalyticsSink
import adapter.MedicationManager
import app.form2.FormBuilder
import app.net.json.Form2SubmissionMapper
import app.text.util.KeyStringMatcher
import java.util.UUID

class MedicationFormPresenter constructor(
    val analyticsHelper: AnalyticsSink,
    val formView: IMedicationFormContract.View,

    private val medicationSettings: MedicationSettings,
    private val keyStringMatcher: KeyStringMatcher,
    private val dataSource: MedicationManager,
    private val submissionSerializer: Form2SubmissionMapper,
    private val formBuilder: FormBuilder,
    private val permissions: ACUserPermissions,
    private val libraries: MedicationLibraries,

    private val advancedMode: Boolean
) : ACGenericForm2Presenter(formView, null, null), IMedicationFormContract.Presenter, IACForm2FieldValueChangeListener {
    /**
     * Renewed by presentForm on reset, so events after a save-and-assign carry a new id.
     */
    private var formInstanceId: String = UUID.randomUUID().toString()
    /**
     * Read once when the presenter is built and only used for advanced-mode submissions.
     */
    private val clearEntitySchema = FeatureFlags.provider.isEnabled(FeatureFlag2.FORM_CLEAR_ENTITY_SCHEMA)

    /**
     * Example: name Paracetamol, strength 500, unit label mg, dosage 2 and dosage unit label
     * tablets give "Paracetamol 500mg, 2tablets", or "Paracetamol(Brand) 500mg, 2tablets" when a
     * brand name is set. A missing strength or unit label becomes empty text.
     */
    private fun formatMedicationTitle(dto: MedicationAddDto): String {
        // The strength unit label is only looked up when a unit is set; both units resolve through
        // the same medication_unit_setting key.
        val unitLabel =
            dto.ingredientStrengthUnit?.let { medicationSettings.getLabel("medication_unit_setting", it) }
        return if (dto.brandName.isNullOrEmpty()) {
            // there is no brand name
            String.format(
                "%s %s%s, %s%s", dto.name, dto.ingredientStrength ?: "", unitLabel ?: "", dto.dosage,
                medicationSettings.getLabel("medication_unit_setting", dto.dosageUnit) ?: ""
            )
        } else {
            String.format(
                "%s(%s) %s%s, %s%s", dto.name, dto.brandName, dto.ingredientStrength ?: "", unitLabel
                    ?: "", dto.dosage, medicationSettings.getLabel("medication_unit_setting", dto.dosageUnit) ?: ""
            )
        }
    }

    /**
     * When the draft already holds a route option whose settings define an infusion flag, adds an
     * is_infusion checkbox field to the form and a matching value to the draft. With no draft, no
     * list-type route value or no flag for that route, both are returned unchanged.
     */
    private fun prepareForm(form: ACForm2, draft: ACForm2Submission?): PreparedForm {
        val route = draft?.fields?.firstOrNull { field -> field.fieldKey == "route" }?.fieldValueAsInterface
        val selectedRouteOption = (route as? ACForm2SubmissionListFieldValue)?.option?.value
        if (selectedRouteOption != null) {
            val infusion = medicationSettings.medicationRoute?.get(selectedRouteOption)?.isInfusion
            if (infusion != null) {
                val field =  ACForm2Field(
                    0,
                    0,
                    0,
                    ACFieldType.CHECKBOX,
                    "",
                    ACSettingEmpty(),
                    "",
                    true
                )
                field.fieldKey = "is_infusion"
                val value = ACForm2SubmissionCheckboxFieldValue(infusion)

                // Appending builds a new list; draft is non-null here because the route was read
                // from it.
                form.fields = form.fields + field
                draft?.fields?.add(ACForm2SubmissionField("is_infusion", field.fieldType, value))
            }
        }

        return PreparedForm(form, draft)
    }

    /**
     * If mapping to the dto returns null, no dialog is shown.
     */
    override fun finishSubmission(submission: ACForm2Submission) {
        if (advancedMode) {
            val adaptedSubmission = submission.updateFieldsToMedAdvancedComponent()
            if (clearEntitySchema) {
                adaptedSubmission.entitySchema = null
            }
            formView.showSubmission2(adaptedSubmission)
        } else {
            @Suppress("NAME_SHADOWING")
            val formManager = formManager as? MedicationFormManager

            // Null when the attached manager is not a MedicationFormManager; the value is stored
            // on the dto as libraryFields.
            val extraValues = formManager?.extraObjects

            val dto = submissionSerializer.populateFromSubmission(submission, MedicationAddDto::class.java, MedicationAddDto())
            if (dto != null) {
                dto.libraryFields = extraValues

                formView.showAddDialog(formatMedicationTitle(dto), dto, {
                    // onSave
                    dataSource.addMedication(it)
                    val medicationEvent = PageViewEvent.MedicationEvent2.entrySaved(formInstanceId)
                    analyticsHelper.trackEvent(medicationEvent.event, medicationEvent.extra)
                    // After a plain save, only an activity host is closed.
                    if (formView is MedicationFormActivity) {
                        formView.finish()
                    }
                }, { dto ->
                    // onSaveAndAssign
                    dataSource.addMedication(dto)
                    val medicationEvent = PageViewEvent.MedicationEvent2.entrySavedAndNextCreated(formInstanceId)
                    analyticsHelper.trackEvent(medicationEvent.event, medicationEvent.extra)
                    // Resets the form with a new instance id after the saved event was logged
                    // under the old one.
                    presentForm(true, null)
                }, {
                    val medicationEvent = PageViewEvent.MedicationEvent2.backToForm(formInstanceId)
                    analyticsHelper.trackEvent(medicationEvent.event, medicationEvent.extra)
                })
            }
        }
    }

    /**
     * Only records an entry-cancelled event for the current form instance; nothing is stored.
     */
    override fun saveMedication() {
        val medicationEvent = PageViewEvent.MedicationEvent2.entryCanceled(formInstanceId)
        analyticsHelper.trackEvent(medicationEvent.event, medicationEvent.extra)
    }

    /**
     * This presenter is registered as the manager's listener in loadForm, so any field edit hides
     * the form, whatever the field or error type.
     */
    override fun onFieldValueChanged(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, type: ACForm2FieldErrorType?) {
        formView.hideForm()
    }

    /**
     * A reset drops the existing manager so loadForm builds a fresh one instead of reattaching old
     * state.
     */
    override fun presentForm(reset: Boolean, draft: ACForm2Submission?) {
        if (reset) {
            formManager = null
            formInstanceId = UUID.randomUUID().toString()
        }

        val form = formBuilder.buildMedicationAddForm(
            keyStringMatcher.getKeyString(R.string.add_medication),
            medicationSettings, libraries.libraries, advancedMode
        )
        if (!advancedMode) {
            // Advanced mode logs no start event.
            val origin = if (reset) {
                "medications_profile_page"
            } else {
                "medications_confirm_and_add"
            }
            val medicationEvent = PageViewEvent.MedicationEvent2.entryStarted(formInstanceId, origin)
            analyticsHelper.trackEvent(medicationEvent.event, medicationEvent.extra)
        }
        loadForm(form, draft)
    }

    /**
     * An existing manager is reattached with its current state, and the given form and draft are
     * ignored. Otherwise the form is prepared, and the new manager gets the prepared draft or,
     * without one, an empty submission built from the form.
     */
    override fun loadForm(form: ACForm2, draft: ACForm2Submission?) {
        val formManager = formManager
        if (formManager != null) {
            (this.formManager as? MedicationFormManager)?.setValueChangeListener(this@MedicationFormPresenter)
            attachFormManager(formManager)
            return
        }

        val presentedForm = prepareForm(form, draft)
        // The !! on form.id throws when there is no draft and the form has no id.
        attachFormManager(MedicationFormManager(analyticsHelper, medicationSettings, presentedForm.form, presentedForm.draft
            ?: ACForm2Submission(
                form.id!!,
                form.name,
                0,
                null,
                null,
                form.schemaId,
                form.fields.toCollection(ArrayList())
            ), ACForm2FieldValidator()).apply {
            this.setValueChangeListener(this@MedicationFormPresenter)
        })
    }
}
