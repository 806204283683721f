/*
 * A form field that shows a text input over a hidden spinner: lifting a finger on the input
 * reveals and opens the spinner, and the chosen item is copied into the input's text. The choice
 * is kept as a label/key pair. When addOtherOption is on and the key is "Other", a free-text field
 * appears, and its text replaces the label in getKeyValuePair. setSelectedItem must run after each
 * spinner change for the text and pair to follow it; within this class only resetSelection and
 * setKeyValuePair call it.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextViewLayout
import app.binding.Form2DropDownBinding
import java.util.LinkedHashMap

@SuppressLint("ClickableViewAccessibility")
class ACForm2DropDownLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ACForm2TextViewLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set only in inflateLayout; the init block and lazy inputEditText read it, so it must be
     * assigned before they run.
     */
    private lateinit var binding: Form2DropDownBinding
    private var addOtherOption: Boolean = false
    /**
     * Label first, key second; getKeyValuePair may swap in the "Other" text as the label.
     */
    private var selectedKeyValue: Pair<String, String>? = null

    companion object {
        /**
         * Returns false on ACTION_UP so the edit text still handles the lift itself. Every other
         * action returns true and is consumed, so down and move events never reach the edit text.
         */
        private fun handleTouch(self: ACForm2DropDownLayout, v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                self.openDropDown()
                self.requestFocus()
            }
            return event.action != MotionEvent.ACTION_UP
        }
    }

    init {
        binding.dropDownLayout.baseBinding.editText.setOnTouchListener { v, event ->
            ACForm2DropDownLayout.handleTouch(
                this, v, event
            )
        }
    }

    override val layout: Int
        get() {
            return R.layout.ui_form2_dropdown_input
        }

    override fun inflateLayout() {
        // attachToRoot is true, so the inflated view becomes a child of this layout.
        baseView = LayoutInflater.from(context).inflate(layout, this, true)
        binding = Form2DropDownBinding.bind(baseView)
    }

    fun clearError() {
        binding.otherFieldLayout.isErrorEnabled = false
    }

    fun resetSelection() {
        // The "Not set" key acts as the empty choice; setSelectedItem then clears the text and
        // hides the label.
        binding.spinner.selectByKey("Not set")
        setSelectedItem()
    }

    private fun setOtherFieldVisible(visible: Boolean) {
        binding.apply {
            otherFieldLayout.isVisible = visible
            otherField.isVisible = visible
            if (!visible)
                // Hiding clears the text so an old entry is not read later by getOtherFieldValue.
                otherField.text = null
            clearError()
        }
    }

    private fun setSpinnerVisible(visible: Boolean) {
        binding.spinner.isVisible = visible
    }

    fun openDropDown() {
        // The spinner is shown before performClick so that the click opens a visible spinner.
        setSpinnerVisible(true)
        inputEditText.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }
        binding.spinner.performClick()
    }

    fun showOtherFieldError(error: String) {
        binding.otherFieldLayout.apply {
            setError(error)
            isErrorEnabled = true
        }
    }

    /**
     * Returns Pair<String = Label, String = Key>
     */
    fun getKeyValuePair(): Pair<String, String>? {
        // Other option will be returned as Key
        return if (addOtherOption && (selectedKeyValue?.second == "Other")) {
            // For example, a stored pair ("Other", "Other") with "Dog" typed into the other field
            // returns ("Dog", "Other").
            Pair(binding.otherField.text.toString(), "Other")
        } else
            selectedKeyValue
    }

    fun getOtherFieldValue(): String {
        return binding.otherField.text.toString()
    }

    fun setAddOtherOption(add: Boolean) {
        addOtherOption = add
    }

    override fun setDisplayForState(state: ACForm2FieldState, visible: Boolean) {
       // Preview always shows the field and removes the touch listener, so the drop-down can no
       // longer be opened.
       if (state == ACForm2FieldState.PREVIEW){
           super.setDisplayForState(state, true)
           binding.dropDownLayout.baseBinding.editText.setOnTouchListener(null)
       }
        else{
            super.setDisplayForState(state, visible)
        }
    }

    /**
     * If "Other" option available among spinner items, text field will pop up
     */
    fun setSelectedItem() {
        // Undoes the focusable-in-touch-mode setting that openDropDown turned on.
        inputEditText.isFocusableInTouchMode = false
        val label = binding.spinner.selectedItemValue
        val value = binding.spinner.selectedItemKey
        selectedKeyValue = Pair(label, value)
        setOtherFieldVisible(addOtherOption && binding.spinner.selectedItemKey == "Other")
        if (binding.spinner.selectedItemKey == "Not set") {
            setValue("", false)
            updateLabelVisibility(false)
        }
        else
            setValue(binding.spinner.selectedItemValue, true)
    }

    fun setOtherFieldHint(value: String) {
        binding.otherFieldLayout.hint = value
    }

    fun setOtherFieldListener(listener: View.OnFocusChangeListener) {
        binding.otherField.onFocusChangeListener = listener
    }

    fun setOtherFieldTextListener(listener: TextWatcher) {
        // Adds a watcher instead of replacing one, so repeated calls stack listeners.
        binding.otherField.addTextChangedListener(listener)
    }

    fun setOtherFieldValue(value: String) {
        binding.otherField.setText(value)
    }

    fun setKeyValuePair(keyValue: Pair<String, String>?) {
        // A null pair clears the selection without touching the spinner. Otherwise setSelectedItem
        // overwrites this pair with the spinner's own label and key.
        selectedKeyValue = keyValue
        keyValue?.second?.let {
            binding.spinner.setSelectedItem(it)
            setSelectedItem()
        }
    }

    fun setOptionItems(items: LinkedHashMap<String, String>) {
        binding.spinner.setItems(items)
    }

    fun setSpinnerListener(listener: ACForm2DropDownSpinner.DropDownSpinnerListener) {
        binding.spinner.setDropDownSpinnerListener(listener)
    }

    /**
     * Lazy, so the lookup waits until binding has been assigned.
     */
    private val inputEditText: TextView by lazy { binding.dropDownLayout.findViewById<TextView>(R.id.custom_text_input_edit_text) }

}
