/*
 * A form field lets the user pick several options from a list, with an optional free-text "other"
 * entry. createContent builds the layout, and most other methods write to that lateinit layout, so
 * it must run first. A tap on the layout hands the option list and the current selection to the
 * presenter's picker. displayValue maps the presenter's stored value back onto list positions.
 * Edits to the other-text field reach the presenter through applySelectedOptions followed by
 * clearValue, and showMessage and showEmptyState show required and min/max count errors.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import app.ui.hideKeyboard
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2MultiSelectFieldPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.core.data.model.AutocompleteItem

class ACForm2MultiSelectView(context: Context) :
    ACForm2FieldView<String?, ACForm2MultiSelectFieldPresenter, ACForm2SubmissionListMultipleFieldValue?>(
        context
    ),
    IACForm2FieldContract.View<String?, ACForm2SubmissionListMultipleFieldValue?>,
    View.OnTouchListener {

    /**
     * Set by the other field's focus listener. The text watcher forwards edits only while this is
     * true, so setOtherFieldValue called from displayValue on an unfocused field does not push
     * text back to the presenter.
     */
    private var otherFieldFocused: Boolean = false
    private lateinit var multiSelectLayout: ACForm2MultiSelectLayout

    /**
     * Rebuilds the list from the presenter on every call and drops null entries; it is empty when
     * there is no presenter. An "Other" item is added only when the presenter allows it and no
     * item already has the localized other name. Its id is the list size: with three options,
     * Other gets id 3.
     */
    private fun getOptionsList(): ArrayList<AutocompleteItem> {
        var optionsList: ArrayList<AutocompleteItem> = ArrayList()

        presenter?.let {
            optionsList = ArrayList(it.buildOptionsList().filterNotNull())
            // add additional 'other' option if needed
            if (it.hasOtherOption() && optionsList.find { it.name == context.getString(R.string.other) } == null) {
                optionsList.add(
                    AutocompleteItem(
                        optionsList.count(),
                        context.getString(R.string.other), "Other"
                    )
                )
            }
        }

        return optionsList
    }

    /**
     * Clears both the shown selection and the presenter's raw value.
     */
    override fun showProgress() {
        multiSelectLayout.clearSelectedItems()
        presenter?.setRawValue(null)
    }

    /**
     * Reapplies the label, then commits the presenter's value.
     */
    override fun hideProgress() {
        presenter?.label?.let {
            multiSelectLayout.setLabel(it)
        }


        presenter?.commitValue()
    }

    fun refreshLayout() {
        multiSelectLayout.clearOtherFieldError()
    }

    fun showErrorMessage(message: Int) {
        multiSelectLayout.setOtherFieldError(context.getString(message))
    }


    /**
     * The list error shows when there are no options and no other text, which includes a null
     * value. A separate error under the other field shows when other text exists but is blank.
     */
    override fun showMessage(message: Int) {
        val value: ACForm2SubmissionListMultipleFieldValue? =
            presenter?.value as? ACForm2SubmissionListMultipleFieldValue
        if (value?.options.isNullOrEmpty() && value?.other == null) {
            multiSelectLayout.showError(context.getString(message))
        }
        if(value!= null && value.other != null && value.other!!.isBlank())
        {
            showErrorMessage(R.string.error_required_field)
        }
    }

    override fun clearFields() {
        multiSelectLayout.resetState()
    }

    fun getOtherValue(): String?
    {
        return multiSelectLayout.getOtherFieldValue()
    }

    /**
     * Reads the presenter's value, not the argument. Each stored option is checked against every
     * current option, matching its value to the description or its name to the name. Each match
     * adds that option's index, so stored value "b" against [a, b, Other] selects id 1.
     */
    override fun displayValue(value: IACForm2SubmissionFieldValue?) {

        val v: ACForm2SubmissionListMultipleFieldValue? =
            presenter?.value as ACForm2SubmissionListMultipleFieldValue?

        val items: MutableList<AutocompleteItem> = ArrayList()


        // match stored options against the current option list by value or name
        v?.options?.let { opt ->
            opt.forEach { option ->
                getOptionsList().forEachIndexed() { index, item ->
                    if(option.value == item.description || option.name == item.name)
                    {
                        items.add(AutocompleteItem(index,item.name, item.description))
                    }
                }
            }
        }

        // Any non-null other text marks the Other item as selected, even empty text, provided the
        // list has that item. The text box is filled only when the text is non-empty.
        v?.other?.let{str ->
            val other = getOptionsList().find{
                option -> option.description == "Other" || option.name == context.getString(R.string.other)
            }
            if (other != null) {
                items.add(AutocompleteItem(other.id,context.getString(R.string.other), "Other"))
            }
            if (str.isNotEmpty())
            {
                multiSelectLayout.setOtherFieldValue(str)
            }
        }

        multiSelectLayout.setSelectedItems(items)



        // The other-field error is updated only when a value exists.
        if (v != null) {
            presenter?.updateOtherError()
        }
    }

    override fun createContent() {
        multiSelectLayout = ACForm2MultiSelectLayout(context)
        this.setContentView(multiSelectLayout)
    }

    /**
     * Returns true for every event, so the layout gets no other touch handling. The picker opens
     * only on ACTION_UP, with a copy of the option list.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            presenter?.openOptionsPicker(ArrayList<AutocompleteItem?>(getOptionsList()), multiSelectLayout.getSelectedItems())
            hideKeyboard()
        }
        return true
    }

    /**
     * A bound of 0 adds no text. The two strings are always joined by a space, so min 2 and max 0
     * gives the formatted minimum followed by " ", and no bounds give a single space.
     */
    override fun onFieldBound() {
        val minOptions: Int = presenter?.getSettings()?.minOptions ?: 0
        val maxOptions: Int = presenter?.getSettings()?.maxOptions ?: 0

        var minOptionsString = ""
        if (minOptions > 0) {
            minOptionsString =
                String.format(context.getString(R.string.settings_min_format), minOptions.toString())
        }

        var maxOptionsString = ""
        if (maxOptions > 0) {
            maxOptionsString =
                String.format(context.getString(R.string.settings_max_format), maxOptions.toString())
        }

        multiSelectLayout.setRightHelperLabel(
            minOptionsString + " " + maxOptionsString)

        multiSelectLayout.setAddOtherOption(presenter?.hasOtherOption() ?: false)
    }

    /**
     * The listeners are set again on every call. The layout stays enabled unless field.isDisabled
     * is exactly true, so a null field counts as enabled.
     */
    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.let {
            multiSelectLayout.setLabel(it)
        }
        multiSelectLayout.setLeftHelperLabel(presenter?.getInstructions())
        multiSelectLayout.setOtherFieldHint(multiSelectLayout.context.getString(R.string.please_specify))

        multiSelectLayout.setTouchListener(this)
        // When focus leaves the other field, the current selection and other text are sent to the
        // presenter.
        multiSelectLayout.setOtherFieldListener { view, hasFocus ->
            otherFieldFocused = hasFocus
            if(!hasFocus) {
                presenter?.applySelectedOptions(multiSelectLayout.getSelected(), multiSelectLayout.getOtherFieldValue())
                presenter?.clearValue()
            }
        }
        multiSelectLayout.setOtherFieldTextListener(object: TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if(otherFieldFocused) {
                    presenter?.applySelectedOptions(
                        multiSelectLayout.getSelected(),
                        editable.toString()
                    )
                    presenter?.clearValue()

                }
            }
        })


        multiSelectLayout.setDisplayForState(
            state,
            presenter?.field?.isDisabled != true
        )

    }

    /**
     * Only stored options are counted, not the other text. With minOptions 2 and one option
     * selected, the must_be_more_than error shows with "2".
     */
    override fun showEmptyState() {
        val minOptions: Int = presenter?.getSettings()?.minOptions ?: 0
        val maxOptions: Int = presenter?.getSettings()?.maxOptions ?: 0

        val optionsCount =
            ((presenter?.value as? ACForm2SubmissionListMultipleFieldValue)?.options?.count() ?: 0)

        if (minOptions > 0 && optionsCount < minOptions) {
            multiSelectLayout.showError(
                String.format(
                    context.getString(R.string.must_be_more_than),
                    minOptions.toString()
                )
            )
        }
        if (maxOptions > 0 && optionsCount > maxOptions) {
            multiSelectLayout.showError(
                String.format(
                    context.getString(R.string.must_be_less_than),
                    maxOptions.toString()
                )
            )
        }
    }

    /**
     * Resets the layout the same way clearFields does.
     */
    override fun hideEmptyState() {
        multiSelectLayout.resetState()
    }
}
