/*
 * Shows a care plan library picker and its follow-up actions, and leaves the decisions to
 * CarePlanLibraryPresenter through the ICarePlanLibraryContract view methods. Picking a spinner
 * entry drives presenter.search, which turns the three category buttons and the add-all button on
 * or off. Those buttons either open CarePlanLibraryItemActivity with request code 2003 or add the
 * selected entry to the care plan. Whenever something is added, here or in the item screen,
 * showEmpty sets the hosting activity's result to RESULT_OK with the extra_library_item_added
 * flag. The loaded list and that flag are kept in saved state, so a restored screen can reuse the
 * list instead of reloading it.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.binding.CarePlanLibraryBinding
import app.careplan.library2.CarePlanLibraryInfo
import careplan.CarePlanRepository
import app.services.ApplicationServices
import app.ui.disableTemporarily
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import javax.inject.Inject

class CarePlanLibraryFragment : ACSessionFragment(), ICarePlanLibraryContract.View, AdapterView.OnItemSelectedListener {

    // region Definitions and Custom Types

    companion object {
        val TAG: String = CarePlanLibraryFragment::class.java.simpleName
        /**
         * Bundle key for the care plan id, prefixed with the class's simple name.
         */
        val CARE_PLAN_ID_EXTRA = TAG + ".care_plan_id"
        @JvmStatic
        fun getCarePlanIdExtra() = CARE_PLAN_ID_EXTRA
    }

    // endregion

    // region Members

    private var binding: CarePlanLibraryBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val getBinding get() = binding!!

    /**
     * Filled by onSessionInject and handed to the presenter when it is built.
     */
    @Inject
    lateinit var repository: CarePlanRepository

    /**
     * Built in onSessionActivityCreated; any method that uses it before then throws.
     */
    lateinit var presenter: ICarePlanLibraryContract.Presenter
    /**
     * List restored from saved state, held here until the presenter exists and receives it via
     * setItems.
     */
    private var items: List<CarePlanLibraryInfo>? = null
    /**
     * True once any item was added; saved and restored so the activity result can be set again.
     */
    private var itemAdded = false

    // endregion

    // region Overrides
    // ---------------------------------------------------------------------------------------------
    // Overrides
    // ---------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CarePlanLibraryBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onSessionInject() {
        super.onSessionInject()
        ApplicationServices.getSessionComponent().inject(this)
    }

    @Throws(Exception::class)
    override fun onSessionRestoreInstanceState(savedInstanceState: Bundle) {
        super.onSessionRestoreInstanceState(savedInstanceState)
        items = SerializableBundleSerializer.getList(savedInstanceState, CarePlanLibraryInfo::class.java)
        // The saved bundle must hold this flag; the Boolean cast fails otherwise.
        itemAdded = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "extra_library_item_added") as Boolean
        // Sets the RESULT_OK result on the hosting activity again, because restoring the flag
        // alone does not set it.
        if (itemAdded) showEmpty()
    }

    override fun onSessionSaveInstanceState(outState: Bundle) {
        super.onSessionSaveInstanceState(outState)
        // Saves the presenter's current list, which may be the freshly loaded library and not only
        // what was restored.
        SerializableBundleSerializer.putList(presenter.getLibraryItems(), outState)
        SerializableBundleSerializer.putSerializableWithKey(itemAdded, outState, "extra_library_item_added")
    }

    @Throws(Exception::class)
    override fun onSessionActivityCreated(bundle: Bundle?) {
        super.onSessionActivityCreated(bundle)
        getBinding.carePlanLibraryAlertView.setText(getString(R.string.care_plan_library_info))
        // A null map shows only the "not_set" entry until the library loads.
        populateSpinner(null)
        getBinding.spinnerHeader.onItemSelectedListener = this
        // The bundle must carry the care plan id under CARE_PLAN_ID_EXTRA; the Int cast throws if
        // it is absent.
        presenter = CarePlanLibraryPresenter(
            carePlanId = SerializableBundleSerializer.getSerializableByKey(bundle, getCarePlanIdExtra()) as Int,
            repository = repository,
            carePlanConfig = userConfig.carePlanConfig,
            view = this
        )
        // Restored items go in first so clearSearch shows them; with null, clearSearch starts a
        // repository load instead.
        presenter.setItems(items)
        presenter.clearSearch()
    }

    @Throws(Exception::class)
    override fun onSessionViewCreated(view: View) {
        super.onSessionViewCreated(view)
        getBinding.addAllItemsButton.apply {
            text = getString(R.string.care_plan_library_add_all_items)
            // refresh adds the selected entry only when its shown counts are non-zero, and reports
            // not found when nothing is selected.
            setOnClickListener {
                disableTemporarily()
                presenter.refresh()
            }
        }
        // Each category button opens the item screen for its own type: diagnoses here, goals and
        // interventions below.
        getBinding.diagnosesButton.setOnClickListener {
            presenter.openItemCreation()
        }
        getBinding.goalsButton.setOnClickListener {
            presenter.showAddItem()
        }
        getBinding.interventionsButton.setOnClickListener {
            presenter.loadLibrary()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Matches the request code used in openLibraryItem, so an item added in the child
            // screen also counts as an addition here.
            2003 -> {
                if (data?.getBooleanExtra("extra_library_item_added", false) == true) showEmpty()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removes the presenter's forever observer so the repository data stops calling back into
        // this fragment.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops callbacks still queued on the add-all button's handler so none touch the view
        // after binding is cleared.
        binding?.addAllItemsButton?.handler?.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The not_set placeholder hides add-all and shows the info text; searching with "not_set"
        // matches no id, so the selection clears and the category buttons hide.
        getBinding.spinnerHeader.let { spinner ->
            updateSpinnerVisibility(spinner.selectedItemKey != "not_set")
            presenter.search(spinner.selectedItemKey)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // INTENTIONALLY EMPTY
    }

    // endregion

    // region Methods
    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------

    override fun openLibraryItem(carePlanId: Int?, libraryId: Int?, title: String?, libraryLabelPlural: String, libraryType: CarePlanLibraryItemActivity.LibraryType?) {
        // Started with 2003 so that onActivityResult can read the added flag.
        startActivityForResult(
            CarePlanLibraryItemActivity.createIntent(
                context = requireContext(),
                libraryId = libraryId,
                carePlanId = carePlanId,
                libraryLabel = title,
                libraryLabelPlural = libraryLabelPlural,
                libraryType = libraryType
            ),
            2003
        )
    }

    private fun updateSpinnerVisibility(itemSelected: Boolean) {
        getBinding.carePlanLibraryAlertView.visibility = if(itemSelected) View.GONE else View.VISIBLE
        getBinding.addAllItemsButton.visibility = if(itemSelected) View.VISIBLE else View.GONE
    }

    /**
     * Labels become adapter rows in insertion order, and the map goes along with the adapter so
     * the spinner can report the selected key.
     */
    private fun LinkedHashMap<String, String>.populateSpinner() {
        ArrayAdapter(
            requireContext(),
            R.layout.layout_spinner_blue_text,
            values.toList()
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }.also {
            getBinding.spinnerHeader.apply {
                visibility = View.VISIBLE
                setAdapter(it, this@populateSpinner)
                // Every repopulate resets the spinner to the not_set placeholder at row 0.
                setSelection(0)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        getBinding.spinnerHeader.isEnabled = enabled
    }

    /**
     * Toggles add-all only; the presenter passes hasCounts of the current selection.
     */
    override fun setRefreshing(enabled: Boolean) {
        getBinding.addAllItemsButton.isEnabled = enabled
    }

    /**
     * Records the addition and sets the hosting activity's result, which is returned when that
     * activity finishes.
     */
    override fun showEmpty() {
        itemAdded = true
        Intent().apply {
            putExtra("extra_library_item_added", itemAdded)
            activity?.setResult(Activity.RESULT_OK, this)
        }
    }

    /**
     * Placeholder first, then the presenter's id-to-name entries; {"7":"Falls"} gives rows Not
     * set, Falls. A null map leaves only the placeholder, and a key "not_set" would overwrite the
     * placeholder's label.
     */
    override fun populateSpinner(items: Map<String, String>?) {
        linkedMapOf<String, String>("not_set" to getString(R.string.not_set))
            .apply {
                items?.let { this.putAll(it.toMap()) }
            }
            .populateSpinner()
    }

    /**
     * Used when the loaded library is null or empty; the info text is replaced by the no-library
     * message.
     */
    override fun hideSpinner() {
        getBinding.spinnerHeader.visibility = View.GONE
        getBinding.carePlanLibraryAlertView.visibility = View.VISIBLE
        getBinding.carePlanLibraryAlertView.setText(getString(R.string.message_no_active_care_plan_library))
    }

    /**
     * Drives the diagnoses button; showDialog drives goals and showStatus interventions with the
     * same rules, where a null label keeps the current text.
     */
    override fun showMessage(show: Boolean, enabled: Boolean, label: String?) {
        getBinding.diagnosesButton.apply {
            label?.let { text = it }
            isEnabled = enabled
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun showDialog(show: Boolean, enabled: Boolean, label: String?) {
        getBinding.goalsButton.apply {
            label?.let { text = it }
            isEnabled = enabled
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun showStatus(show: Boolean, enabled: Boolean, label: String?) {
        getBinding.interventionsButton.apply {
            label?.let { text = it }
            isEnabled = enabled
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    // endregion
}
