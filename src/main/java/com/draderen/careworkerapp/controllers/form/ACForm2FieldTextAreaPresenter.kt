/*
 * Drives a multi-line text field and also listens for rich-text toolbar actions, passing each
 * format action on to the view's edit text. updateFullScreen has two roles. Without restoreValue,
 * it copies the field's value from the manager's shared fieldStates into this presenter, clears
 * the value and hides the toolbar. With restoreValue, it only updates whether the toolbar is
 * shown. A feature flag decides whether that toolbar update is skipped.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingTextArea
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class ACForm2FieldTextAreaPresenter(
    view: IACForm2FieldContract.View<String, ACForm2SubmissionTextFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    defaultValueChangeListener: IACForm2FieldValueChangeListener?, groupPresenter: IACForm2FieldContract.GroupPresenter?,
    formFieldValidator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionTextFieldValue>(
    view, field, form2Manager, keyStringMatcher, defaultValueChangeListener, groupPresenter, formFieldValidator, router
),
    ACRichTextToolbar.OnModeChangeListener {

    /**
     * The flag is read on first use and then kept for the life of the presenter.
     */
    private val progressNoteFullScreen by lazy {
        isEnabled(FeatureFlag2.PROGRESS_NOTE_FULL_SCREEN_FIELD)
    }

    fun updateFullScreen(restoreValue: Boolean, showToolbar: Boolean) {
        if (!restoreValue) {
            // The wrapper is looked up by field identifier. A missing entry passes null to
            // setFieldValue, and an entry of another type makes the cast throw.
            val completeValue = (form2Manager.fieldStates[field.identifier] as ACForm2FieldItemWrapper?)?.value
            setFieldValue(completeValue)
            clearValue()
            view?.setToolbar(false, this)
        } else if (!progressNoteFullScreen || !showToolbar) {
            view?.setToolbar(showToolbar, this)
        }
    }

    override fun getSettings(): ACSettingTextArea? {
        return field.fieldSetting as ACSettingTextArea?
    }

    fun openPreview() {
        // Passes null to the router when the field has no value.
        router?.openSignature(field, value?.previewValue)
    }

    override fun onFormatAction(mode: ACRichEditText.ToolbarAction) {
        view?.setEditTextListener(mode)
    }
}
