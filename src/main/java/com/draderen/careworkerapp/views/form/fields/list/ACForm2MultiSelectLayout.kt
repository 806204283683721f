/*
 * Shows a multi-select form field as one comma-joined line of item names, with an optional "Other"
 * text box below. The layout keeps the chosen items, and setSelectedItems is the path that also
 * refreshes the text and the Other box. The Other box is visible only when the "Other" option is
 * allowed and a chosen item's description is "Other", so setAddOtherOption must be called before
 * setSelectedItems. Hiding the box wipes its text and error.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.FormOtherFieldBinding
import app.text.util.appendRequiredMarkIf
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextViewLayout
import com.draderen.core.data.model.AutocompleteItem

class ACForm2MultiSelectLayout : ACForm2TextViewLayout {

    private var selectedItems: List<AutocompleteItem>? = null
    private var addOtherOption = false
    private lateinit var binding: FormOtherFieldBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun inflateLayout() {
        // With attach set to true, inflate returns this view itself, so the binding is looked up
        // within this layout.
        LayoutInflater.from(context).inflate(layout, this, true).also {
            baseView = it
            binding = FormOtherFieldBinding.bind(baseView)
        }
    }

    override fun setRightHelperLabel(helperString: String?) {
        // Preview mode never shows a right helper label.
        if (currentState == ACForm2FieldState.PREVIEW) {
            return
        }

        if (helperString != null && !helperString.isBlank()) {
            binding.multiSelectTextInput.baseBinding.container.visibility = View.VISIBLE
            binding.multiSelectTextInput.baseBinding.settings.visibility = View.VISIBLE
            binding.multiSelectTextInput.baseBinding.settings.text = helperString
        } else {
            // A blank label hides only the text; the container keeps whatever visibility it had.
            binding.multiSelectTextInput.baseBinding.settings.visibility = View.GONE
        }
    }

    override fun setTouchListener(listener: View.OnTouchListener) {
        binding.multiSelectTextInput.baseBinding.frame.setOnTouchListener(listener)
    }

    fun getSelected(): List<AutocompleteItem>? {
        return selectedItems
    }

    fun getSelectedItems(): List<AutocompleteItem>? {
        return selectedItems
    }

    fun setSelected(selected: List<AutocompleteItem>?) {
        // Stores the list without refreshing the shown text or the Other box, unlike
        // setSelectedItems.
        this.selectedItems = selected
    }

    fun setAddOtherOption(hasOtherOption: Boolean) {
        this.addOtherOption = hasOtherOption
    }

    fun clearOtherFieldError() {
        binding.formOtherFieldView.isErrorEnabled = false
    }

    fun clearSelectedItems() {
        // Passing null shows empty text and hides the Other box.
        setSelectedItems(null)
    }

    fun setSelectedItems(items: List<AutocompleteItem>?) {
        this.selectedItems = items
        val values = mutableListOf<String>()
        val names = mutableListOf<String?>()
        // Names go into the shown text, and descriptions are only checked for "Other"; items with
        // a null description add nothing to that check. For example, names "Bath" and "Other" with
        // descriptions "b" and "Other" show "Bath, Other" and reveal the box if Other is allowed.
        items?.forEach { autoItem ->
            autoItem.description?.also {
                values.add(it)
            }
            names.add(autoItem.name)
        }
        setValue(names.joinToString())
        setOtherFieldVisible(addOtherOption && values.contains("Other"))
    }

    override fun setDisplayForState(state: ACForm2FieldState, showLeftPadding: Boolean) {
        super.setDisplayForState(state, showLeftPadding)
        when (state) {
            ACForm2FieldState.PREVIEW -> {
                // In preview the field stops reacting to taps and the Other text cannot be edited.
                binding.multiSelectTextInput.baseBinding.frame.setOnTouchListener(null)
                binding.formOtherFieldText.isEnabled = false
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun setOtherFieldVisible(visible: Boolean) {
        binding.formOtherFieldView.visibility = if (visible) VISIBLE else GONE
        binding.formOtherFieldText.visibility = if (visible) VISIBLE else GONE
        // Hiding wipes the text and error, so no stale Other answer stays behind.
        if (!visible) {
            binding.formOtherFieldText.setText(null)
            clearOtherFieldError()
        }
    }

    fun setOtherFieldError(error: String) {
        binding.formOtherFieldView.error = error
        binding.formOtherFieldView.isErrorEnabled = true
    }

    fun setOtherFieldValue(value: String) {
        binding.formOtherFieldText.setText(value)
    }

    fun getOtherFieldValue(): String {
        return binding.formOtherFieldText.text.toString()
    }

    fun setOtherFieldListener(listener: View.OnFocusChangeListener) {
        // Replaces any earlier focus listener.
        binding.formOtherFieldText.onFocusChangeListener = listener
    }

    fun setOtherFieldTextListener(listener: TextWatcher) {
        // Adds a watcher without removing earlier ones, so each call adds one more.
        binding.formOtherFieldText.addTextChangedListener(listener)
    }

    fun setOtherFieldHint(hint: String) {
        // The required mark is always appended.
        binding.formOtherFieldView.hint = hint.appendRequiredMarkIf(true)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the Other text box enabled in step with the field.
        binding.formOtherFieldText.isEnabled = enabled
    }

    override val layout: Int
        get() = R.layout.ui_form2_multi_select_input


}
