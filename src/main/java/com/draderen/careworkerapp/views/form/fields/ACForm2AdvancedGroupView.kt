/*
 * Displays a group of form sub-fields inside an ACForm2AdvancedGroupLayout. It is the view for an
 * ACForm2FieldGroupPresenter and also the listener and group presenter that its child field views
 * report to. createContent must run before any other member touches advancedLayout. In
 * addSubField, each sub-field view is built by the factory and tagged with its field identifier.
 * setSubFieldValue and updateSubFieldState later look the view up by that tag. Child value changes
 * go to the presenter through onFieldValueChanged, and validity and error text also come from
 * presenter queries.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context

import com.draderen.careworkerapp.controllers.form.ACForm2FieldGroupPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.widgets.advanced.ACForm2AdvancedGroupLayout

class ACForm2AdvancedGroupView(
    context: Context,
    private val fieldViewFactory: ACForm2FieldViewFactory2
) :
    ACForm2FieldView<String, ACForm2FieldGroupPresenter, ACForm2SubmissionArrayOfArraysFieldValue>(
        context
    ),
    IACForm2FieldContract.View<String, ACForm2SubmissionArrayOfArraysFieldValue>,
    IACForm2FieldContract.GroupPresenter {


    /**
     * This is assigned in createContent. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var advancedLayout: ACForm2AdvancedGroupLayout
    /**
     * Holds the last state passed to applyState.
     */
    private var fieldState: ACForm2FieldState? = null

    /**
     * The three binding containers are asked to re-measure after sub-field views or values change.
     */
    private fun requestChildrenLayout() {
        binding.fieldContainerLayout.requestLayout()
        binding.infoLayout.requestLayout()
        binding.pastSubmissionContainer.requestLayout()
    }

    /**
     * In this class, showProgress shows no indicator. It clears the sub-field values collected by
     * the presenter.
     */
    override fun showProgress() {
        presenter?.subFieldValues?.clear()
    }

    fun addSubField(
        subField: ACForm2Field,
        subValue: ACForm2SubmissionField?,
        fieldDisabled: Boolean,
        state: ACForm2FieldState,
        validator: IACForm2FieldValidator?
    ) {
        // This view is passed twice, once as the change listener and once as the group presenter.
        // The router is null when no presenter is attached.
        val newFieldView = fieldViewFactory.createFieldView(
            subField,
            presenter?.router,
            null,
            this,
            this,
            validator,
            state
        )
        // The tag is the key that later findViewWithTag lookups use. If two sub-fields share an
        // identifier, the lookup returns the first match.
        newFieldView.tag = subField.identifier
        advancedLayout.addFieldView(newFieldView)
        // This must run after addFieldView, because setSubFieldValue finds the view by its tag in
        // the layout.
        setSubFieldValue(subField, subValue, fieldDisabled)
        requestChildrenLayout()
    }

    override fun onFieldValueChanged(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        errorType: ACForm2FieldErrorType?
    ) {
        presenter?.updateSubFieldValue(field, value)
    }

    fun updateSubFieldState(subField: ACForm2Field, isVisible: Boolean, animated: Boolean) {
        // The lookup may return null, and the safe calls below handle that case.
        val subView = advancedLayout.findViewWithTag<ACForm2FieldView<*, *, *>>(subField.identifier)
        // A hidden sub-field drops its values before being hidden
        if (!isVisible) {
            subView?.showProgress()
            subView?.clearFields()
        }
        subView?.setVisibleAnimated(isVisible, animated)
    }

    override fun hideEmptyState() {}

    fun setSubFieldValue(
        subField: ACForm2Field,
        value: ACForm2SubmissionField?,
        fieldDisabled: Boolean
    ) {
        // The field's isDisabled flag is updated even when no value is supplied. When a value is
        // supplied, the view displays the presenter's stored value after setFieldValue, not the
        // raw input.
        val subView = advancedLayout.findViewWithTag<ACForm2FieldView<*, *, *>>(subField.identifier)
        subField.isDisabled = fieldDisabled
        if (value?.fieldValueAsInterface != null) {
            subView.presenter?.setFieldValue(value.fieldValueAsInterface)
            subView.displayValue(subView.presenter?.value)
        }
        requestChildrenLayout()
    }

    /**
     * Returns the presenter's isSubFieldRequired result, or false when no presenter is attached.
     */
    override fun isFieldValid(subField: ACForm2Field): Boolean =
        presenter?.isSubFieldRequired(subField) ?: false

    /**
     * The presenter's sub-field label is returned as the error text, or null when there is no
     * presenter.
     */
    override fun getFieldErrorMessage(subField: ACForm2Field): String? =
        presenter?.getSubFieldLabel(subField)

    /**
     * The message appears as an error on the group layout.
     */
    override fun showMessage(resId: Int) {
        val textValue = context.getString(resId)
        advancedLayout.showError(textValue)
    }

    override fun showEmptyState() {
    }

    /**
     * The presenter is told about the visibility change before the group's own visibility changes.
     */
    override fun setVisibleAnimated(value: Boolean, animated: Boolean): Boolean {
        presenter?.updateSubFieldVisibility(value, animated)
        return super.setVisibleAnimated(value, animated)
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        presenter?.applyValue(value)
    }

    override fun createContent() {
        advancedLayout = ACForm2AdvancedGroupLayout(context)
        setContentView(advancedLayout)
        requestChildrenLayout()
    }

    override fun onFieldBound() {}

    /**
     * The order matters. Labels are set, old sub-field views are removed, the presenter rebuilds
     * the sub-fields, and only then is the display switched to the new state.
     */
    override fun applyState(state: ACForm2FieldState) {
        fieldState = state
        advancedLayout.setLabel(presenter?.label)
        advancedLayout.setLeftHelperLabel(field.instructions)
        advancedLayout.clearFieldViews()
        presenter?.refreshSubFields(state)
        advancedLayout.setDisplayForState(state)
    }

    override fun hideProgress() {}

    /**
     * Resets each sub-field's state in the layout without removing the sub-field views.
     */
    override fun clearFields() {
        advancedLayout.resetFieldStates()
    }
}
