/*
 * Shows a list of autocomplete items for the user to pick from and hands the picked items back to
 * the caller as an activity result. Callers build the launch intent through createIntent or
 * buildArguments, which pack the items, any preselected items and display flags into a Bundle.
 * onReadExtras unpacks them, then onStart2 configures the list layout and renders the items with
 * the current selection marked. Check changes go through onItemChecked into selectedItems, which
 * is kept across instance state and returned by the done button before finish; getSelectedItems
 * reads that list back on the caller's side.
 */
package com.draderen.careworkerapp.controllers.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import app.binding.ListLayoutBinding
import app.forms.FormSchemaField
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.views.widgets.list.ACListLayout
import com.draderen.careworkerapp.views.widgets.list.ListItemClickListener
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.IdentifiedItem
import com.draderen.core.data.serializers.SerializableBundleSerializer

@Suppress("CanBeParameter")
open class ACSelectListActivity : ACSessionActivity(), ListItemClickListener {
    /**
     * Bound in onInflateLayout, so that must run before setupListLayout or setItems touch it.
     */
    private lateinit var binding: ListLayoutBinding

    /**
     * Both flags default to false and are only set from the extras in onReadExtras.
     */
    private var showCheckBox: Boolean = false
    private var multiSelect: Boolean = false

    companion object {

        fun createIntent(context: Context,
                         title: String?,
                         items: List<AutocompleteItem>,
                         selectedItems: List<IdentifiedItem>?,
                         showCheckBox: Boolean,
                         multiSelect: Boolean,
                         shouldSortList: Boolean,
                         shouldShowCount: Boolean): Intent {

            // Launches this class directly; subclasses reuse buildArguments and add their own
            // extras.
            return Intent(context, ACSelectListActivity::class.java).putExtras(buildArguments(title, items, selectedItems, showCheckBox, multiSelect, shouldSortList, shouldShowCount))
        }

        /**
         * The caller of this screen reads EX_SELECTED_ITEMS back with getSelectedItems, so the key
         * for preselected items and for the returned result is the same.
         */
        fun buildArguments(title: String?,
                           items: List<AutocompleteItem>,
                           selectedItems: List<IdentifiedItem>?,
                           showCheckBox: Boolean,
                           multiSelect: Boolean,
                           shouldSortList: Boolean,
                           shouldShowCount: Boolean): Bundle {

            val bundle = Bundle()
            // The item list is written without an explicit key and read back by class in
            // onReadExtras.
            SerializableBundleSerializer.putList(items, bundle)
            SerializableBundleSerializer.putCollectionLimited(selectedItems, bundle, EX_SELECTED_ITEMS)
            bundle.putString(EX_TITLE, title)
            bundle.putBoolean(EX_SHOW_CHECK_BOX, showCheckBox)
            bundle.putBoolean(EX_MULTI_SELECT, multiSelect)
            bundle.putBoolean(EX_SORT_LIST, shouldSortList)
            bundle.putBoolean(EX_SHOULD_SHOW_COUNT, shouldShowCount)
            return bundle
        }

        /**
         * Used on the caller's side to read the result that returnSelectedItems sets.
         */
        fun getSelectedItemsFromBundle(data: Bundle)
                : List<FormSchemaField>? {
            return SerializableBundleSerializer.getListByKey(data, ACSelectListActivity.EX_SELECTED_ITEMS)
        }

        fun getSelectedItems(intent: Intent)
                : List<FormSchemaField>? {
            // Returns null when the intent carries no extras at all.
            return intent.extras?.let { getSelectedItemsFromBundle(it) }
        }

        private const val EX_SHOW_CHECK_BOX = "ACSelectListActivity.ShowCheckBoxExtra"
        private const val EX_TITLE = "ACSelectListActivity.TitleExtra"
        private const val EX_SELECTED_ITEMS = "ACSelectListActivity.SelectedItems"
        private const val EX_MULTI_SELECT = "ACSelectListActivity.MultiSelectExtra"
        private const val EX_SORT_LIST = "ACSelectListActivity.SortListExtra"
        private const val EX_SHOULD_SHOW_COUNT = "ACSelectListActivity.ShouldShowCount"
    }

    /**
     * Stays null until onReadExtras or setItems fills it; validateData rejects a null list.
     */
    private var items: List<AutocompleteItem>? = null
    /**
     * Current selection. Check changes, restored state and the extras all write here, and it is
     * what gets returned.
     */
    private var selectedItems: ArrayList<IdentifiedItem>? = null
    /**
     * Never assigned in this class, so onStart2 passes 0 unless a subclass calls setItems with its
     * own count.
     */
    private var totalCount: Int = 0
    private var shouldShowCount = false
    /**
     * Defaults to true, matching the default read in onReadExtras.
     */
    private var sortList = true

    private fun setupListLayout() {
        binding.listLayout.listener = this
        binding.listLayout.setShowDescription(showCheckBox)
        // Called after the listener is set and before setItems, so that the settings apply to the
        // items rendered next.
        binding.listLayout.setItemsEnabled(false)
        binding.listLayout.isMultiSelect = multiSelect
        binding.doneButton.visibility = View.VISIBLE
        binding.doneButton.setOnClickListener { v -> onCloseClicked(v) }
        // Adds the footer whose text setItems fills.
        binding.listLayout.addFooter()
    }

    private fun onCloseClicked(v: View) {
        returnSelectedItems()
        finish()
    }

    /**
     * Only the done button sets this result. Leaving through the Up button or Back never calls it,
     * so the caller gets Android's default cancelled result.
     */
    private fun returnSelectedItems() {
        val intent = Intent()
        val bundle = Bundle()
        SerializableBundleSerializer.putCollectionLimited(selectedItems, bundle, EX_SELECTED_ITEMS)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onStart2() {
        super.onStart2()
        setupListLayout()
        // A null list renders as empty, which shows the "no items" footer.
        setItems(items ?: ArrayList(), totalCount)
    }

    override fun onItemChecked(layout: ACListLayout, item: IdentifiedItem, isChecked: Boolean) {

        // Adding does not check for an existing entry. Unchecking removes every entry with the
        // same id, so repeated adds go together.
        val list = selectedItems ?: ArrayList()
        if (isChecked) {
            list.add(item)
        } else {
            list.removeAll {it.id == item.id}
        }

        // Reassigns so a freshly created list is kept when selectedItems was null.
        selectedItems = list
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_list_layout
    }

    @Throws(ACActivityMissingDataException::class)
    open fun validateData() {
        if (items == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
    }

    override fun onSetupActionBar(actionBar: ActionBar) {
        super.onSetupActionBar(actionBar)
        // Pairs with the slide-down transition in finish, so the screen slides up on open and down
        // on close.
        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold)

        actionBar.setHomeAsUpIndicator(R.drawable.close_24dp_white)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onReadExtras(bundle: Bundle?) {
        super.onReadExtras(bundle)
        if (bundle != null) {
            // The title is only replaced when the extras carry one.
            bundle.getString(EX_TITLE, null)?.let { this.setTitle(it) }
            this.showCheckBox = bundle.getBoolean(EX_SHOW_CHECK_BOX, false)
            this.shouldShowCount = bundle.getBoolean(EX_SHOULD_SHOW_COUNT, false)
            this.multiSelect = bundle.getBoolean(EX_MULTI_SELECT, false)
            this.sortList = bundle.getBoolean(EX_SORT_LIST, true)

            this.items = SerializableBundleSerializer.getList(bundle, AutocompleteItem::class.java)

            val selected = selectedItems
            // Extras only fill the selection when it is still null, so a selection that is already
            // set is not overwritten.
            this.selectedItems = selected ?: SerializableBundleSerializer.getListByKey(bundle, EX_SELECTED_ITEMS)
        }

        // Runs even when bundle is null. In that case items is normally still null, so the base
        // class throws.
        validateData()
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        super.restoreInstanceState(savedInstanceState)

        this.selectedItems = SerializableBundleSerializer.getListByKey(savedInstanceState, EX_SELECTED_ITEMS)
    }

    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)

        SerializableBundleSerializer.putCollectionLimited(selectedItems, outState, EX_SELECTED_ITEMS)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating anything; subclasses add their own entries.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The selection is passed as ids, so items are matched to selected entries by id, not by
     * object.
     */
    open fun setItems(data: List<AutocompleteItem>, totalCount: Int?) {

        this.items = data

        val selectedIds = selectedItems?.map { it.id }

        binding.listLayout.setItems(data, selectedIds, sortList)
        // The footer rule works as follows. An empty list shows "no items". With a count and the
        // count flag set, it shows, for example, 10 items of 42 as format args 10 and 42. With the
        // flag off, the footer is blank.
        if (data.isEmpty()) {
            binding.listLayout.footerText = getString(R.string.message_no_items)
        } else if (totalCount != null && shouldShowCount) {
            binding.listLayout.footerText = String.format(getString(R.string.format_showing_n_of_n_items), data.size, totalCount)
        } else if (!shouldShowCount) {
            binding.listLayout.footerText = ""
        }

    }

    override fun onInflateLayout(layoutId: Int) {
        super.onInflateLayout(layoutId)
        binding = ListLayoutBinding.bind(contentView)

    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_down_from_top)
    }
}
