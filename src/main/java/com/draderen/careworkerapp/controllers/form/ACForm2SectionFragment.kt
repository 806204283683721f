/*
 * Shows one section of a multi-section form as a RecyclerView list of field views, and lets the
 * user jump to another page through a dropdown of a previously submitted form. The section index
 * and form manager come from the arguments, the host activity or saved state, and must be set
 * before onFragmentCreated builds the presenter and adapter. The presenter and adapter use the
 * router and factory cast from the host in onFragmentAttached, so attach must run first. Each time
 * the page appears, the section items are re-read from the form manager, hidden ones are dropped,
 * and the rest are pushed to the adapter.
 */
package com.draderen.careworkerapp.controllers.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.Form2DropDownBinding
import app.binding.FormSectionBinding
import app.text.util.AndroidStringResolver
import com.draderen.core_ui.extensions.smoothScrollToPositionWithDelay
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldListAdapter
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.careworkerapp.views.form.fields.list.ACForm2DropDownLayout
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView
import com.draderen.careworkerapp.views.widgets.list.SectionDividerItemDecoration
import com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner
import com.draderen.core.data.serializers.SerializableBundleSerializer.putSerializableWithKey

/**
 * Acts as the section view for its presenter, listens to the history dropdown, and opens that
 * dropdown on click.
 */
class ACForm2SectionFragment : ACPagerFragment(),
    IACForm2SectionContract.View,
    ACForm2DropDownSpinner.DropDownSpinnerListener,
    View.OnClickListener {

    // Section args
    private var sectionIndex: Int? = null
    /**
     * Stays null until resolved from a FormManagerProvider host, the arguments or saved state;
     * onFragmentCreated throws if it is still null.
     */
    private var formManager: IACForm2Manager? = null

    companion object {
        /**
         * Puts only the index in the arguments, so the host must be a FormManagerProvider,
         * otherwise the argument lookup in onFragmentCreated finds no manager.
         */
        fun newInstance(sectionIndex: Int): Fragment {
            return ACForm2SectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_SECTION_INDEX, sectionIndex)
                }
            }
        }

        /**
         * The manager goes into the arguments through putSerializable, so it is restored together
         * with the fragment arguments.
         */
        fun newInstanceWithManager(sectionIndex: Int, form2Manager: IACForm2Manager): Fragment {
            return ACForm2SectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_SECTION_INDEX, sectionIndex)
                    putSerializable(EXTRA_FORM_MANAGER, form2Manager)
                }
            }
        }

        // Extras
        private const val EXTRA_SECTION_INDEX = "section_index"
        private const val EXTRA_FORM_MANAGER = "form_manager"

        /**
         * Starts with the class name, which keeps it apart from other keys in the same saved state
         * bundle.
         */
        private const val EXTRA_SCREEN_ORIENTATION = "ACForm2SectionFragment.screen_orientation"
    }

    // MVP
    private lateinit var formView: IACForm2Contract.View
    private lateinit var factory: IACForm2Contract.Factory
    private lateinit var router: IACForm2Contract.Router
    private lateinit var presenter: IACForm2SectionContract.Presenter

    // Data
    private lateinit var viewAdapter: ACForm2FieldListAdapter

    // Layout
    private var binding: FormSectionBinding? = null
    private var dropDownBinding: Form2DropDownBinding? = null

    // Data cache (by keys)
    private val fieldViews: HashMap<String, ACForm2FieldView<*, *, *>> =
        hashMapOf()

    // Screen orientation
    private var screenOrientation: Int = -1

    // Utils
    private val sectionIdentifier: String? by lazy {
        // Lazy, so it is computed once on first use; if the index or manager is still null then,
        // it stays null for the fragment's lifetime.
        sectionIndex?.run { formManager?.getSection(this)?.fieldSection?.identifier }
    }

    /**
     * Must run before onFragmentCreated, because the presenter and adapter read router and
     * factory; formView is set only for a FormActivity host, and onDropDownDismissed depends on
     * it.
     */
    @Throws(ClassCastException::class)
    override fun onFragmentAttached() {
        super.onFragmentAttached()

        // Get view
        if (activity is FormActivity) {
            this.formView = activity as IACForm2Contract.View
        }

        // Get router
        try {
            this.router = activity as IACForm2Contract.Router
        } catch (ex: ClassCastException) {
            throw ClassCastException("Parent activity must implement IACForm2Contract.Router")
        }

        // Get factory
        try {
            this.factory = activity as IACForm2Contract.Factory
        } catch (ex: ClassCastException) {
            throw ClassCastException("Parent activity must implement IACForm2Contract.Factory")
        }
    }

    override fun onFragmentCreated(args: Bundle?) {
        super.onFragmentCreated(args)

        // Update fields
        sectionIndex = args?.getInt(EXTRA_SECTION_INDEX)

        // Get form manager
        if (formManager == null) {
            // A manager already restored by onRestoreState is kept; otherwise a provider host wins
            // over the argument.
            formManager =
                if (activity is IACForm2Contract.FormManagerProvider) {
                    (activity as? IACForm2Contract.FormManagerProvider)?.getFormManager()
                } else {
                    args?.get(EXTRA_FORM_MANAGER) as ACForm2Manager
                }
        }

        // getInt returns 0 for a missing key, so only a null bundle leaves sectionIndex null here.
        if (sectionIndex == null || formManager == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }

        // Create presenter
        this.presenter = ACForm2SectionPresenter(
            view = this,
            formManager = this.formManager!!,
            sectionIndex = sectionIndex!!,
            router = this.router as? IACForm2Contract.SubmissionRouter
        )

        // Create adapter
        this.viewAdapter = createAdapter(this.formManager!!)
    }

    /**
     * The saved orientation is compared with the current one in notifyPageAppeared: saved portrait
     * and now landscape means a mismatch, which triggers the error refresh.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        screenOrientation = savedInstanceState.getInt(EXTRA_SCREEN_ORIENTATION)
        formManager = if (activity is IACForm2Contract.FormManagerProvider) {
            (activity as? IACForm2Contract.FormManagerProvider)?.getFormManager()
        } else {
            savedInstanceState.getSerializable(EXTRA_FORM_MANAGER) as? IACForm2Manager
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflateBinding()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // The dropdown starts disabled; this fragment is its spinner listener, so dismissals reach
        // onDropDownDismissed.
        getDropDownLayout()?.isEnabled = false
        getDropDownLayout()?.setLabel(getString(R.string.previously_submitted_form))
        getDropDownLayout()?.setSpinnerListener(this)
    }

    override fun onClick(view: View?) {
        getDropDownLayout()?.openDropDown()
    }

    override fun onDropDownDismissed(spinner: Spinner) {
        if (binding == null || dropDownBinding == null) {
            return
        }

        // Reset selected item
        getDropDownLayout()?.setSelectedItem()

        // Change section
        val selectedSection = dropDownBinding!!.spinner.selectedItemKey
        // The selected key is parsed as a page index; a key that is not numeric makes toInt throw
        // NumberFormatException.
        formView.showPage(selectedSection.toInt())
    }

    override fun onDestroyView() {
        clearBinding()
        super.onDestroyView()
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)

        // Save orientation
        putSerializableWithKey(
            screenOrientation,
            state,
            EXTRA_SCREEN_ORIENTATION
        )

        // Saved next to the orientation, so hosts without a provider can recover the manager in
        // onRestoreState.
        state.putSerializable(EXTRA_FORM_MANAGER, formManager)
    }

    override fun notifyPageAppeared() {
        super.notifyPageAppeared()

        // Refresh field errors when validation is enabled or orientation has changed
        if (formManager?.isValidationEnabled == true || screenOrientation != resources.configuration.orientation) {
            // The initial orientation of -1 never matches a real Configuration orientation, so
            // this branch always runs on the first appearance; for every field identifier the
            // manager reports as an error, that field's presenter clears its value.
            val errors = sectionIdentifier?.let { formManager?.getSectionErrors(it) }
            errors?.forEach { fieldIdentifier ->
                fieldViews[fieldIdentifier]?.run {
                    this.presenter?.clearValue()
                }
            }
        }

        // Request focus on the container
        getContainerLayout()?.requestFocus()

        // Update current orientation
        screenOrientation = resources.configuration.orientation

        // Get section items
        val items =
            formManager?.getSectionItems(sectionIndex!!)?.toList()

        // Update items
        if (items != null) {
            // Any change to the manager made while the page was off screen shows up here, because
            // items are fetched again on every appearance.
            updateFields(items)
        }
    }

    override fun scrollToField(fieldIdentifier: String) {
        // The adapter index is passed straight to the scroll, so it must count only the visible
        // items held by the adapter.
        val position = viewAdapter.indexOfField(fieldIdentifier)
        getRecyclerView()?.smoothScrollToPositionWithDelay(position)
    }

    override fun updateFields(fieldList: List<ACForm2FieldItemWrapper>) {
        // Hidden fields are dropped here, so adapter positions count only visible fields.
        val filteredFieldList = fieldList.filter { it.visible }
        viewAdapter.updateItems(filteredFieldList)
    }

    /**
     * Lets the host redraw every field without fetching the section items again.
     */
    fun refreshForm() {
        refreshAdapter()
    }

    // Binding
    private fun inflateBinding(): View {
        binding = FormSectionBinding.inflate(layoutInflater)
        // The dropdown is bound from a view inside the main binding, so it can exist only after
        // that binding has been inflated.
        dropDownBinding = Form2DropDownBinding.bind(binding!!.formHistoryDropdown)
        return binding!!.root
    }

    private fun getContainerLayout(): ConstraintLayout? {
        return binding?.rootLayout
    }

    private fun getRecyclerView(): ACRecyclerView? {
        return binding?.fieldRecyclerView
    }

    private fun getDropDownLayout(): ACForm2DropDownLayout? {
        return binding?.formHistoryDropdown
    }

    private fun clearBinding() {
        binding = null
    }

    // Data
    fun createAdapter(formManager: IACForm2Manager): ACForm2FieldListAdapter {
        val viewFactory = ACForm2FieldViewFactory(
            context = requireContext(),
            formManager = formManager,
            keyStringMatcher = AndroidStringResolver(requireContext()),
            userSettings = userSettings
        )

        // Create field validator
        val fieldValidator = ACForm2FieldValidator()

        // Create adapter
        val viewAdapter = ACForm2FieldListAdapter(
            context = requireContext(),
            fieldViewFactory = viewFactory,
            factory = factory,
            presenter = presenter,
            router = router,
            validator = fieldValidator
        )

        // Create layout manager
        val layoutManager = LinearLayoutManager(activity)

        // Config layout
        getRecyclerView()?.run {
            // The recycler view is configured only if the binding exists when this runs; otherwise
            // the adapter is returned without being attached to a view.
            this.layoutManager = layoutManager
            this.adapter = viewAdapter

            // Decorate
            this.addItemDecoration(
                SectionDividerItemDecoration(requireContext()).apply {
                    // The double bang throws if the divider drawable cannot be loaded.
                    this.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
                })

            // Without an item animator, the frequent updateItems calls redraw the list without
            // change animations.
            this.itemAnimator = null
        }

        return viewAdapter
    }

    private fun refreshAdapter() {
        // RecyclerView throws IllegalStateException if notified while it computes layout, so the
        // refresh is skipped in that case; it is also skipped when the binding is null, because
        // null is not equal to false.
        if (binding?.fieldRecyclerView?.isComputingLayout == false) {
            viewAdapter.notifyDataSetChanged()
        }
    }
}
