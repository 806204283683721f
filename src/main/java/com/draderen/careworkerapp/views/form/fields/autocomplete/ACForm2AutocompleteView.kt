/*
 * Binds an autocomplete text input to a form-field presenter. Typed text is debounced, then sent
 * to the presenter as a query, and suggestions come back through setOptions. Focus loss, popup
 * dismissal, the Done key and item clicks all end in commitTypedText or submitSelectedData, which
 * hand the layout's data to presenter.selectItem. Because autocompleteLayout is lateinit,
 * createContent must run before any other member that touches it, and applyState must run before
 * any popup or input listener exists.
 */
package com.draderen.careworkerapp.views.form.fields.autocomplete

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.draderen.careworkerapp.controllers.form.ACForm2FieldAutocompletePresenter
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.util.KeyboardUtils
import com.draderen.httpclient.exception.HttpConnectionException
import formviews.ACForm2AutocompleteFieldView

class ACForm2AutocompleteView(context: Context
) : ACForm2FieldView<String?, ACForm2FieldAutocompletePresenter, ACForm2SubmissionAutocompleteFieldValue?>(context), ACForm2AutocompleteFieldView<String?, ACForm2SubmissionAutocompleteFieldValue?> {

    private lateinit var autocompleteLayout: ACForm2AutocompleteTextLayout

    override fun createContent() {
        autocompleteLayout = ACForm2AutocompleteTextLayout(context)
        setContentView(autocompleteLayout)
    }

    override fun showMessage(labelId: Int) {
        autocompleteLayout.showLeftError(context.getString(labelId))
    }

    fun setLoadingVisible(isEnabled: Boolean) {
        autocompleteLayout.setAuxiliaryVisible(isEnabled)
    }

    override fun clearFields() {
        autocompleteLayout.resetLeftHelperStyle()
    }

    /**
     * When loading ends, the presenter's label is re-applied and its value is committed.
     */
    override fun hideProgress() {
        presenter?.label?.let { autocompleteLayout.setLabel(it) }
        presenter?.commitValue()
    }

    override fun showEmptyState() {}

    override fun hideEmptyState() {}

    /**
     * Starting a load clears both the presenter's selection and the shown text, so no earlier
     * selection remains while results are fetched.
     */
    override fun showProgress() {
        presenter?.selectItem(null)
        displayValue(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detachView()
    }

    /**
     * Popup and listeners are set up on every call, and setupListeners does nothing for DISABLED
     * or PREVIEW states.
     */
    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.let { autocompleteLayout.setLabel(it) }
        autocompleteLayout.setDisplayForState(state, true)
        setupPopup()
        setupListeners()
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        setLoadingVisible(isEnabled)
    }

    /**
     * On a connection failure the typed text is still committed before the error is shown, so the
     * user's input stays in the field.
     */
    override fun showError(e: Throwable) {
        if (e is HttpConnectionException) commitTypedText()
        super.showError(e)
    }

    override fun onFieldBound() {
        val settings = presenter?.getSettings()
        // String selection is enabled only when the settings type is exactly "string"; null
        // settings give false.
        autocompleteLayout.allowStringSelection = (settings?.type == "string")
    }

    private fun setupPopup() {
        autocompleteLayout.popup = autocompleteLayout.autoComplete.popUpWindow
        autocompleteLayout.popup?.apply {
            setAnchorView(autocompleteLayout.autoComplete)
            setOnDismissListener {
                // Dismissal commits only once focus has left the input; a dismissal while the
                // field is still focused leaves the text uncommitted.
                if (!autocompleteLayout.autoComplete.hasFocus()) {
                    commitTypedText()
                }
            }
        }
    }

    /**
     * Runs after the debounce. It ignores text changes made while unfocused, such as those from
     * displayValue, and text equal to the selected name. Empty text first clears and submits the
     * value, then still queries with "".
     */
    private fun onSearchTextChanged(typedText: String) {
        if (!autocompleteLayout.hasFocus()) return
        if (typedText == autocompleteLayout.selectedName) return
        if (typedText.isEmpty()) {
            autocompleteLayout.setValue("")
            submitSelectedData()
        }
        requestSuggestions(typedText)
    }

    /**
     * In string mode the layout's value is read, otherwise the raw input text. Empty text submits
     * the current data. Text that differs from the selected name is stored, but it is submitted
     * only in string mode. Text equal to the selected name changes nothing.
     */
    private fun commitTypedText() {
        val typed = if (autocompleteLayout.allowStringSelection) autocompleteLayout.getValue()
        else autocompleteLayout.autoComplete.text.toString()
        if (typed.isEmpty()) {
            submitSelectedData()
        } else if (typed != autocompleteLayout.selectedName) {
            autocompleteLayout.setValue(typed)
            if (autocompleteLayout.allowStringSelection) {
                submitSelectedData()
            }
        }
    }

    private fun requestSuggestions(query: String) {
        presenter?.onQueryChanged(query)
    }

    private fun submitSelectedData() {
        presenter?.selectItem(autocompleteLayout.data)
    }

    private fun setupListeners() {
        if (autocompleteLayout.currentState == ACForm2FieldState.DISABLED
            || autocompleteLayout.currentState == ACForm2FieldState.PREVIEW
        ) {
            return
        }

        autocompleteLayout.setOnFocusChange { _, hasFocus ->
            if (hasFocus) {
                requestSuggestions(autocompleteLayout.autoComplete.text.toString())
            } else {
                commitTypedText()
                autocompleteLayout.popup?.dismiss()
            }
            // Runs after the focus handling for both gain and loss, using the field's disabled
            // flag.
            autocompleteLayout.updateState(hasFocus, field.isDisabled)
        }

        autocompleteLayout.autoComplete.setOnClickListener {
            requestSuggestions(autocompleteLayout.autoComplete.text.toString())
        }

        autocompleteLayout.setOnTextChangedListener(object : TextWatcher {
            // Holds the last posted search, so the next keystroke can cancel it.
            private var pendingSearch: Runnable? = null
            private val handler = Handler(Looper.getMainLooper())

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                pendingSearch?.let { handler.removeCallbacks(it) }
                // Issue search requests only after the user stops typing
                val v = Runnable {
                    // The editable is read when the runnable fires, so the search uses the text at
                    // that moment, not at the keystroke.
                    onSearchTextChanged(editable.toString())
                }.also { pendingSearch = it }
                // Example: typing "a" then "b" 200 ms apart cancels the first search, so one query
                // for "ab" runs 600 ms after the "b".
                handler.postDelayed(
                    v,
                    SEARCH_DEBOUNCE_MS
                )
            }
        })

        autocompleteLayout.autoComplete.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(context, this)
                autocompleteLayout.setValue(autocompleteLayout.autoComplete.editableText.toString())
                autocompleteLayout.autoComplete.clearSuggestions()
                submitSelectedData()
            }
            // Returning true consumes every editor action, not only Done.
            true
        }

        autocompleteLayout.autoComplete.setOnItemClickListener { _, _, _, _ ->
            KeyboardUtils.hideKeyboard(context, this)
            autocompleteLayout.setValue(autocompleteLayout.autoComplete.editableText.toString())
            autocompleteLayout.autoComplete.clearSuggestions()
            submitSelectedData()
        }
    }

    override fun setOptions(items: List<AutocompleteItem?>, selectedIndex: Int?) {
        // Null entries are dropped before the layout shows the items.
        autocompleteLayout.showItems(items.filterNotNull())
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // A value of another type, or one with no option, blanks the text.
        val autocompleteValue = value as? ACForm2SubmissionAutocompleteFieldValue
        val option = autocompleteValue?.option
        if (option != null) {
            autocompleteLayout.setValue(option.name)
        } else {
            autocompleteLayout.setValue("")
        }
    }

    companion object {
        const val VISIBLE_ITEM_COUNT = 8
        /**
         * Delay in milliseconds between the last keystroke and the search request.
         */
        private const val SEARCH_DEBOUNCE_MS = 600L
    }
}
