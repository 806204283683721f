package formviews

import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.model.AutocompleteItem

/**
 * A form field view that also lists the options an autocomplete search returns.
 */
interface ACForm2AutocompleteFieldView<T, F : IACForm2SubmissionFieldValue?> : IACForm2FieldContract.View<T, F> {
    fun setOptions(items: List<AutocompleteItem?>, selectedIndex: Int?)

    /**
     * Shows or hides the loading indicator while a search runs.
     */
    fun onEnabledChanged(isEnabled: Boolean)
}
