/*
 * A fragment that acts as the view side of the library item contract. onSessionReady validates its
 * arguments, builds a CarePlanLibraryItemPresenter, hands it any saved items and then calls
 * loadItems. The presenter calls back through showItems, setLoading, showSelection, showEmptyState
 * and openUrl, and list add clicks, the add-all button and dialog choices go back to the
 * presenter. The presenter's items and the itemAdded flag are saved with the instance state, and
 * itemAdded also becomes a RESULT_OK on the host activity. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.careplan.library2.CarePlanLibraryItem
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.binding.CarePlanLibraryItemBinding2
import app.dialog.DialogFactory
import careplan.CarePlanRepository
import app.sectionlist.ACSectionListItemWrapper
import app.services.ApplicationServices
import app.ui.disableTemporarily

class CarePlanLibraryItemFragment :
    ACSessionFragment(),
    ICarePlanLibraryItemContract.View {
    /**
     * Filled through the session component in injectDependencies; onSessionReady passes it to the
     * presenter, so reading it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var repository: CarePlanRepository
    /**
     * Assigned in onSessionReady; saveInstanceState, onAddAllClicked and onDestroy read it, so
     * they throw if they run before that assignment.
     */
    lateinit var presenter: ICarePlanLibraryItemContract.Presenter

    private var binding: CarePlanLibraryItemBinding2? = null
    /**
     * Valid only between onCreateView and onDestroyView; a call outside that window throws a
     * NullPointerException.
     */
    private fun getBinding() = binding!!

    private var carePlanId: Int? = null
    private var libraryId: Int? = null
    private var libraryType: CarePlanLibraryItemActivity.LibraryType? = null
    /**
     * Set by onRestoreInstanceState and null on a fresh start; it is handed to the presenter
     * before loadItems.
     */
    private var libraryItems: List<CarePlanLibraryItem>? = null
    /**
     * Becomes true once showEmptyState runs and is saved, so the OK result can be set again after
     * recreation.
     */
    private var itemAdded: Boolean = false

    companion object {
        private val TAG: String = CarePlanLibraryItemFragment::class.java.simpleName
        private val EXTRA_LIBRARY_ITEMS_LIST: String = "${TAG}.library_items_list"
        /**
         * Unlike the other keys, this one has no TAG prefix, and it serves both as the saved state
         * key and as the result intent extra.
         */
        private const val EXTRA_LIBRARY_ITEM_ADDED: String = "extra_library_item_added"

        private val EXTRA_CARE_PLAN_ID: String = "${TAG}.care_plan_id"
        private val EXTRA_LIBRARY_ID: String = "${TAG}.library_id"
        private val EXTRA_LIBRARY_TYPE: String = "${TAG}.library_type"
        private val EXTRA_LIBRARY_LABEL_PLURAL: String = "${TAG}.library_label_plural"

        fun getCarePlanIdKey(): String = EXTRA_CARE_PLAN_ID

        fun getLibraryIdKey(): String = EXTRA_LIBRARY_ID

        fun getLibraryLabelPluralKey(): String = EXTRA_LIBRARY_LABEL_PLURAL

        fun getLibraryTypeKey(): String = EXTRA_LIBRARY_TYPE
    }

    @Throws(Exception::class)
    override fun onSessionReady(bundle: Bundle?) {
        super.onSessionReady(bundle)
        carePlanId = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_CARE_PLAN_ID) as Int?
        libraryId = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_ID) as Int?
        libraryType = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_TYPE) as CarePlanLibraryItemActivity.LibraryType?
        val libraryLabelPlural: String? = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_LABEL_PLURAL) as String?
        if (carePlanId == null || libraryId == null || libraryType == null || libraryLabelPlural == null)
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))

        // The fragment registers itself as the link listener and the add listener, and onAddClick
        // forwards add clicks to the presenter.
        getBinding().itemListView.setExternalLinkListener(this)
        getBinding().itemListView.setOnAddButtonListener(this)

        // Inserts the plural label into the format_add_all string for the button text.
        val addAllLabel = getString(R.string.format_add_all, libraryLabelPlural)
        getBinding().addAllButton.text = addAllLabel

        // The null check above ensures that none of these !! operators can throw.
        val carePlanIdValue = carePlanId!!
        val libraryIdValue = libraryId!!
        val libraryTypeValue = libraryType!!
        presenter = CarePlanLibraryItemPresenter(
            carePlanIdValue,
            libraryIdValue,
            libraryTypeValue,
            repository,
            this
        )

        // Restored items are passed to the presenter before loading; on a fresh start libraryItems
        // is still null.
        presenter.addItems(libraryItems)
        presenter.loadItems()
    }

    @Throws(Exception::class)
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        libraryItems = SerializableBundleSerializer.getListByKey(
            savedInstanceState,
            EXTRA_LIBRARY_ITEMS_LIST
        )

        // The cast is to a non-null Boolean, so a missing or null value under this key throws
        // here.
        itemAdded = SerializableBundleSerializer.getSerializableByKey(
            savedInstanceState,
            EXTRA_LIBRARY_ITEM_ADDED
        ) as Boolean
        // Calls showEmptyState again so the recreated activity carries the OK result once more.
        if (itemAdded) {
            showEmptyState()
        }
    }

    @Throws(Exception::class)
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        getBinding().addAllButton.setOnClickListener {
            onAddAllClicked(it)
        }
    }

    private fun onAddAllClicked(view: View) {
        // The button is briefly disabled to absorb repeated taps, and the add-all action then goes
        // to presenter.clearSelection.
        getBinding().addAllButton.disableTemporarily()
        presenter.clearSelection()
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)
        // Saves the presenter's current items, not libraryItems, so items loaded after a restore
        // are kept as well.
        SerializableBundleSerializer.putListWithKey(
            presenter.getItems(),
            outState,
            EXTRA_LIBRARY_ITEMS_LIST
        )
        SerializableBundleSerializer.putSerializableWithKey(
            itemAdded,
            outState,
            EXTRA_LIBRARY_ITEM_ADDED
        )
    }

    override fun openUrl(url: String) {
        ACIntentUtil.openUrl(requireContext(), url)
    }

    /**
     * Apart from its name, this records that an item was added and sets RESULT_OK on the host
     * activity with the added flag as an extra.
     */
    override fun showEmptyState() {
        val resultIntent = Intent()
        itemAdded = true
        resultIntent.putExtra(
            EXTRA_LIBRARY_ITEM_ADDED,
            true
        )

        // When the fragment has no activity, only itemAdded changes and no result is set.
        val activity = getActivity()
        activity?.let {
            it.setResult(Activity.RESULT_OK, resultIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = CarePlanLibraryItemBinding2.inflate(
            inflater,
            container,
            false
        )
        return getBinding().root
    }

    override fun onDestroy() {
        // The presenter is detached when the fragment is destroyed, not when its view is, so it
        // survives view recreation.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removes any callbacks or messages still queued on the add-all button's handler before
        // the binding is released.
        binding?.addAllButton?.handler?.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    override fun showItems(items: List<ACSectionListItemWrapper<CarePlanLibraryItem>>) {
        getBinding().itemListView.setItems(items)
    }

    override fun onAddClick(libraryItem: CarePlanLibraryItem) {
        presenter.onAddClick(libraryItem)
    }

    override fun setLoading(isLoading: Boolean) {
        // While loading, the add-all button is hidden and the list shows its loading indicator.
        getBinding().addAllButton.visibility = if (isLoading) View.GONE else View.VISIBLE
        getBinding().itemListView.setLoadingVisible(isLoading)
    }

    /**
     * A three-way dialog for the given ids: include calls setSelection with true, do-not-include
     * calls it with false, and cancel leaves the selection as it is.
     */
    override fun showSelection(itemIds: List<Int>) {
        val context = requireContext()
        DialogFactory.buildAlertDialog(
            context,
            getString(R.string.linked_library_items_title),
            getString(R.string.linked_library_items_message),
            getString(R.string.include), { dialog, which ->
                onIncludeItems(
                    itemIds,
                    dialog,
                    which
                )
            },
            getString(R.string.do_not_include),
            { dialog, which -> onSkipItems(itemIds, dialog, which) },
            getString(R.string.cancel),
            { dialog, which ->
                onDismissDialog(
                    dialog,
                    which
                )
            }
        ).show()
    }

    private fun onDismissDialog(dialog: DialogInterface, which: Int) {
    }

    private fun onSkipItems(
        itemIds: List<Int>,
        dialog: DialogInterface,
        which: Int
    ) {
        presenter.setSelection(
            itemIds,
            false
        )
    }

    private fun onIncludeItems(
        itemIds: List<Int>,
        dialog: DialogInterface,
        which: Int
    ) {
        presenter.setSelection(
            itemIds,
            true
        )
    }
}
