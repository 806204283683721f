/*
 * Acts as the presenter for a single-choice autocomplete field that loads suggestions as the user
 * types. onQueryChanged gets a repository from the factory, or reuses the previous one while it is
 * still weakly reachable, and loads results into the view. The view is kept disabled until the
 * load succeeds or fails. Selecting an item releases the pending request and stores the item as
 * the field value.
 */
package com.draderen.careworkerapp.controllers.form

import callback.ListCallback
import formviews.ACForm2AutocompleteFieldView
import app.data.model.PagedList
import data.source.IdRepository
import app.text.util.KeyStringMatcher
import com.draderen.careworkerapp.controllers.base.IACAutocompleteContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.core.data.model.AutocompleteItem
import java.lang.ref.WeakReference

class ACForm2FieldAutocompletePresenter constructor(
        view: ACForm2AutocompleteFieldView<String?, ACForm2SubmissionAutocompleteFieldValue?>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: KeyStringMatcher,
        listener: IACForm2FieldValueChangeListener?,
        factory: IACForm2Contract.Factory,
        parent: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionAutocompleteFieldValue?>(view, field, form2Manager, keyStringMatcher, listener, parent, validator, router), IACForm2FieldContract.Presenter, IACAutocompleteContract.Presenter {
    /**
     * This is the same view object as the base presenter's, typed as the autocomplete view so
     * setOptions and onEnabledChanged can be called.
     */
    private val autocompleteView: ACForm2AutocompleteFieldView<String?, ACForm2SubmissionAutocompleteFieldValue?>?

    private var requestRef: WeakReference<IdRepository<AutocompleteItem>>? = null
    private var factory: IACForm2Contract.Factory

    override fun onQueryChanged(query: String?) {
        // The settings must exist here; a field without autocomplete settings makes this throw.
        val settings: ACSettingAutoComplete = getSettings()!!
        val search: String = if (query == null) "" else query
        // Queries shorter than minChar are ignored without touching the view. For example, with
        // minChar 3, "ab" does nothing, and a null query counts as length 0.
        if (search.length < settings.minChar) {
            return
        }
        // The weak reference lets an unused source be collected. Once it is gone, a new one is
        // created from the factory on the next query.
        var source: IdRepository<AutocompleteItem>? = requestRef?.get()
        if (source == null) {
            source = factory.createAutoCompleteSource(field, settings, null)
        }
        requestRef = WeakReference(source!!)
        autocompleteView?.onEnabledChanged(true)
        // Releasing before loading drops any earlier request, so only the latest query's callback
        // is expected to update the options.
        source.release()
        // The original query is passed here, not the null-replaced search string.
        source.withId(query)
        source.load(object : ListCallback<AutocompleteItem> {
            override fun onSuccess(data: PagedList<AutocompleteItem>) {
                autocompleteView?.onEnabledChanged(false)
                autocompleteView?.setOptions(data.data, null)
            }

            override fun error(e: Throwable) {
                autocompleteView?.onEnabledChanged(false)
                autocompleteView?.showError(e)
            }
        })
    }

    /**
     * This does nothing when no source was created or the weakly held source has already been
     * collected.
     */
    fun cancelRequest() {
        val source: IdRepository<AutocompleteItem>? = requestRef?.get()
        source?.release()
    }

    override fun getSettings(): ACSettingAutoComplete? {
        return field.fieldSetting as ACSettingAutoComplete?
    }

    fun selectItem(item: AutocompleteItem?) {
        cancelRequest()
        applyValue(ACForm2SubmissionAutocompleteFieldValue(item))
    }

    init {
        this.autocompleteView = view
        this.factory = factory
    }
}
