/*
 * Puts an autocomplete text view inside a text input layout, and each constructor inflates it from
 * a fixed layout resource. showItems loads suggestions and opens the dropdown only while the
 * layout has focus. setValue writes the text, moves the cursor to the end and records the text in
 * selectedName. data looks up the item whose name matches selectedName, so it follows setValue or
 * direct assignments to selectedName, not text typed by the user.
 */
package com.draderen.careworkerapp.views.form.fields.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ListPopupWindow
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.views.widgets.text.ACAutoCompleteForm2TextView
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextInputLayout
import com.draderen.core.data.model.AutocompleteItem

class ACForm2AutocompleteTextLayout : ACForm2TextInputLayout {

    var popup: ListPopupWindow? = null
    var allowStringSelection = false
        set(value) {
            field = value
            autoComplete.setAllowStringSelection(value)
        }
    var selectedName = ""
    /**
     * Non-null but assigned only in each constructor body after inflation, and the cast fails if
     * the inflated layout lacks that id.
     */
    var autoComplete: ACAutoCompleteForm2TextView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context).inflate(autoLayout, this, true)
        autoComplete = findViewById<View>(R.id.autocomplete_text) as ACAutoCompleteForm2TextView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(this.context).inflate(autoLayout, this, true)
        autoComplete = findViewById<View>(R.id.autocomplete_text) as ACAutoCompleteForm2TextView
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(autoLayout, this, true)
        autoComplete = findViewById<View>(R.id.autocomplete_text) as ACAutoCompleteForm2TextView
    }

    /**
     * A getter with no backing field, so the constructors can read it even though it is declared
     * after them.
     */
    private val autoLayout: Int
        get() = R.layout.ui_form2_autocomplete_text

    fun showItems(items: List<AutocompleteItem>) {
        setAuxiliaryVisible(false)
        autoComplete.setItems(items)
        // Without focus the items are stored but the dropdown stays closed.
        if (hasFocus()) {
            autoComplete.showDropDown()
        }
    }

    /**
     * Resolved against the current items on every read, and null when findItemByName finds no
     * match.
     */
    val data: AutocompleteItem?
        get() = autoComplete.findItemByName(selectedName)

    override fun setValue(value: String) {
        super.setValue(value)
        setAuxiliaryVisible(false)
        autoComplete.setText(value)
        // Puts the cursor after the last character, and a null text gives position 0.
        autoComplete.setSelection(autoComplete.text?.length ?: 0)
        selectedName = value
    }
}
