/*
 * Variant of the selection screen that fetches its items from a server path through a presenter as
 * the user types in a search box, instead of taking them from the intent. createIntent passes an
 * empty item list plus the path and a paged flag. onReadExtras builds an ACAutocompletePresenter
 * around a SummaryRequest for that path. onStart2 fires an initial query with null text, and each
 * search text change forwards the new query. The presenter answers through showResults, which
 * renders via setItems, and through showLoading, which toggles the progress bar.
 */
package com.draderen.careworkerapp.controllers.base

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import app.binding.ListLayoutBinding
import app.serialization.SummaryRequest
import app.serialization.SummaryRequestFactory
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.IdentifiedItem

class ACSelectListAutocompleteActivity : ACSelectListActivity(), IACAutocompleteContract.View<AutocompleteItem>, SearchView.OnQueryTextListener {

    /**
     * A separate binding from the superclass's private one, bound to the same content view in
     * onInflateLayout.
     */
    private lateinit var binding: ListLayoutBinding
    private var searchMenuItem: MenuItem? = null
    private var presenter : IACAutocompleteContract.Presenter? = null


    companion object {

        private const val EX_PATH = "ACSelectListAutocompleteActivity.path"
        private const val EX_PAGED_DATA = "ACSelectListActivity.IsPagedData"
        /**
         * createIntent never sets this key, so the request type is null unless a caller adds it to
         * the extras itself.
         */
        private const val EX_OBJECT_TYPE = "ACSelectListActivity.ObjectType"

        fun createIntent(context: Context, title: String?,
                         path: String,
                         selectedItems: List<IdentifiedItem>?,
                         showCheckBox: Boolean,
                         multiSelect: Boolean,
                         shouldSortList: Boolean,
                         shouldShowCount: Boolean,
                         isPagedData: Boolean): Intent {

            // Passes an empty list as items because the real items arrive later through
            // showResults.
            val bundle: Bundle = ACSelectListActivity.buildArguments(title, arrayListOf(), selectedItems, showCheckBox, multiSelect, shouldSortList, shouldShowCount)
            bundle.putString(EX_PATH, path)
            bundle.putBoolean(EX_PAGED_DATA, isPagedData)
            return Intent(context,
                    ACSelectListAutocompleteActivity::class.java).putExtras(bundle)
        }
    }


    override fun showLoading(loading: Boolean) {
        setProgressVisible(loading)
    }

    fun setProgressVisible(visible : Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The null query asks the presenter for the unfiltered first results once the list layout is
     * set up by super.onStart2.
     */
    override fun onStart2() {
        super.onStart2()

        presenter?.onQueryChanged(null)
    }

    /**
     * Left empty so the base check for items from the extras does not throw; items come from the
     * presenter instead.
     */
    override fun validateData() {
    }

    override fun showResults(data: List<AutocompleteItem>, totalCount: Int?) {
        setItems(data, totalCount)
    }

    override fun onReadExtras(bundle: Bundle?) {
        // The base implementation runs first and reads the shared extras, including the
        // preselected items.
        super.onReadExtras(bundle)
        bundle?.getString(EX_PATH)?.let {
            val isPaged = bundle.getBoolean(EX_PAGED_DATA)
            val type = bundle.getString(EX_OBJECT_TYPE)
            presenter = ACAutocompletePresenter(this, SummaryRequest(ApplicationServices.adapterParams(),
                    getOwner(),
                    SummaryRequestFactory(isPaged,
                            false,
                            type,
                            AndroidStringResolver(this@ACSelectListAutocompleteActivity))).apply {
                withPath(it)
                if (isPaged) {
                    // Paged requests ask for 10 results at a time; unpaged ones keep the request's
                    // own default.
                    setCount(10)
                }
            })
        } ?: throw ACActivityMissingDataException(this, "Autocomplete path")
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the options menu
        super.inflateMenu(R.menu.menu_search, menu)
        addSearchMenuItems(menu)

        // Get the search menu.
        searchMenuItem = menu.findItem(R.id.action_search)

        // Get SearchView object.
        val searchView = searchMenuItem?.actionView as SearchView

        // Get SearchableInfo
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchableInfo = searchManager.getSearchableInfo(componentName)
        // Ties the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(searchableInfo)
        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        presenter?.onQueryChanged(newText)
        // Each keystroke triggers a new query. Returning false leaves the SearchView to its
        // default handling.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra, since results already follow each text change.
        return false
    }

    override fun onInflateLayout(layoutId: Int) {
        super.onInflateLayout(layoutId)
        binding = ListLayoutBinding.bind(contentView)
    }
}
