/*
 * Shows one form section as a list of field views inside a pager page, with a dropdown for picking
 * a previously submitted form. The section index comes from arguments set by the companion
 * factories. The form manager comes from the host activity when it provides one, otherwise from
 * the arguments or saved state. onAttach must run before onFragmentCreated, because the presenter
 * and field adapter built there use the router and factory taken from the activity. Each time the
 * page appears, it reloads the section's items from the manager and passes the visible ones to the
 * adapter.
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.Form2DropDownBinding
import app.binding.FormSectionBinding
import app.text.util.AndroidStringResolver
import com.draderen.core_ui.extensions.smoothScrollToPositionWithDelay
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldListAdapter
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.careworkerapp.views.form.fields.list.ACForm2DropDownLayout
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView
import com.draderen.careworkerapp.views.widgets.list.SectionDividerItemDecoration
import com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner
import com.draderen.core.data.serializers.SerializableBundleSerializer

class FormSectionFragment : ACPagerFragment(), IACForm2SectionContract.View,
    ACForm2DropDownSpinner.DropDownSpinnerListener, View.OnClickListener {

    private lateinit var router: IACForm2Contract.Router
    private lateinit var factory: IACForm2Contract.Factory
    /**
     * Assigned only when the activity is a FormActivity; onDropDownDismissed casts it back to
     * FormActivity.
     */
    private lateinit var formView: IACForm2Contract.View

    private lateinit var viewAdapter: ACForm2FieldListAdapter
    private lateinit var presenter: IACForm2SectionContract.Presenter

    private var formManager: IACForm2Manager? = null
    /**
     * Evaluated once, at first read, and the result is kept. A null seen then, from a missing
     * index or manager, stays null.
     */
    private val sectionIdentifier: String? by lazy {
        sectionIndex?.let {
            formManager?.getSection(it)?.fieldSection?.identifier
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so the view getters below return null
     * outside that span.
     */
    private var binding: FormSectionBinding? = null
    private var dropDownBinding: Form2DropDownBinding? = null
    private fun releaseBinding() {
        binding = null
        dropDownBinding = null
    }

    private val dropDownLayout: ACForm2DropDownLayout?
        get() = binding?.formHistoryDropdown

    private val container: ConstraintLayout?
        get() = binding?.rootLayout

    private val recyclerView: ACRecyclerView?
        get() = binding?.fieldRecyclerView

    private fun inflateBinding(): View {
        binding = FormSectionBinding.inflate(layoutInflater)
        // Binds to the dropdown view inside the main binding, so both bindings share one view
        // tree.
        dropDownBinding = Form2DropDownBinding.bind(binding!!.formHistoryDropdown)
        return binding!!.root
    }

    /**
     * Keyed by field identifier and looked up for the section's error fields when the page
     * appears.
     */
    private val fieldViews: HashMap<String, ACForm2FieldView<*, *, *>> = hashMapOf()

    fun setDropDownVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        dropDownLayout?.visibility = visibility
    }

    override fun scrollToField(fieldIdentifier: String) {
        val index = viewAdapter.indexOfField(fieldIdentifier)
        recyclerView?.let {
            it.smoothScrollToPositionWithDelay(index)
        }
    }

    override fun onFragmentCreated(bundle: Bundle?) {
        super.onFragmentCreated(bundle)
        // A null bundle leaves the index null, which triggers the exception below. A bundle
        // without the key yields 0, the Bundle.getInt default.
        sectionIndex = bundle?.getInt(FormSectionFragment.KEY_SECTION_INDEX)
        // A manager already set, for example by onRestoreState, is kept.
        if (formManager == null) {
            formManager = if (this.activity is IACForm2Contract.FormManagerProvider) {
                (this.activity as? IACForm2Contract.FormManagerProvider)?.formManager
            } else {
                bundle?.get("form_manager") as? IACForm2Manager
            }
        }

        if (sectionIndex == null || formManager == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
        // The router is passed only if it also implements SubmissionRouter; otherwise null is
        // passed. It reads router, so onAttach must have run.
        presenter = ACForm2SectionPresenter(
            this,
            formManager!!,
            sectionIndex!!,
            router as? IACForm2Contract.SubmissionRouter
        )

        // With no view inflated yet, recyclerView is null and this adapter is not attached to any
        // list.
        viewAdapter = createFieldAdapter(formManager!!)

    }

    /**
     * -1 matches no configuration orientation, so the first appearance without saved state always
     * takes the show-errors branch in notifyPageAppeared.
     */
    private var orientation: Int = -1

    override fun onAttach() {
        super.onAttach()
        // With any other activity, formView stays uninitialized.
        when {
            activity is FormActivity -> {
                formView = activity as IACForm2Contract.View
            }

        }
        // A failed cast is rethrown with a message naming the interface the activity lacks.
        router = try {
            activity as IACForm2Contract.Router
        } catch (e: ClassCastException) {
            throw(ClassCastException("Parent activity must implement IACForm2Contract.Router"))
        }
        factory = try {
            activity as IACForm2Contract.Factory
        } catch (e: ClassCastException) {
            throw(ClassCastException("Parent activity must implement IACForm2Contract.Factory"))
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        // Restores the orientation recorded before recreation. For example, saved 1 (portrait)
        // against a current 2 (landscape) makes the next appearance show errors.
        orientation = savedInstanceState.getInt(KEY_SCREEN_ORIENTATION)
        // Unlike onFragmentCreated, this replaces any manager already held.
        this.formManager = if (this.activity is IACForm2Contract.FormManagerProvider) {
            (this.activity as? IACForm2Contract.FormManagerProvider)?.formManager
        } else {
            savedInstanceState.getSerializable("form_manager") as? IACForm2Manager
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The fields' adapter made on create had no list yet: this one is attached to it.
        formManager?.let { viewAdapter = createFieldAdapter(it) }
        // The dropdown stays disabled until showSubmission fills and enables it.
        dropDownLayout?.let {
            it.isEnabled = false
            it.setLabel(getString(R.string.previously_submitted_form))
            it.setSpinnerListener(this)
        }
    }

    override fun onDropDownDismissed(spinner: Spinner) {
        // Bindings are null after onDestroyView, so a late callback does nothing.
        if (binding == null || dropDownBinding == null) {
            return
        }

        dropDownLayout?.setSelectedItem()
        // The key must be a numeric string; toInt throws NumberFormatException otherwise.
        val key = dropDownBinding!!.spinner.selectedItemKey
        (formView as FormActivity).selectSubmission(key.toInt())
    }

    override fun updateFields(fieldList: MutableList<ACForm2FieldItemWrapper>) {
        // Hidden fields are dropped, so adapter positions, as used by scrollToField, count only
        // visible fields.
        viewAdapter.updateItems(
            fieldList.filter { it.visible }
        )
    }

    private var sectionIndex: Int? = null

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Read back with getInt in onRestoreState.
        SerializableBundleSerializer.putSerializableWithKey(
            orientation,
            outState,
            KEY_SCREEN_ORIENTATION
        )
        // putSerializable needs IACForm2Manager to be Serializable for this to compile.
        outState.putSerializable("form_manager", formManager)
    }

    override fun notifyPageAppeared() {
        super.notifyPageAppeared()
        // Runs when validation is on or the screen turned since the last appearance. For example,
        // stored 1 against current 2 enters even with validation off.
        if (formManager?.isValidationEnabled == true || orientation != resources.configuration.orientation) {
            // Show all errors
            this.sectionIdentifier?.let { section ->
                formManager?.getSectionErrors(section)?.forEach { fieldIdentifier ->
                    fieldViews.get(fieldIdentifier)?.presenter?.clearValue()
                }
            }
        }

        // Moves focus to the section's root layout each time the page appears.
        container?.requestFocus()
        // Recording the current value means the next appearance without a turn skips the branch
        // above unless validation is on.
        orientation = resources.configuration.orientation

        formManager?.let {
            // sectionIndex is non-null here because onFragmentCreated throws otherwise.
            it.getSectionItems(sectionIndex!!)?.toMutableList()?.let { items ->
                updateFields(items)
            }
        }
    }

    /**
     * Any view using this fragment as its click listener opens the dropdown.
     */
    override fun onClick(view: View?) {
        dropDownLayout?.openDropDown()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return this.inflateBinding()
    }

    override fun onDestroyView() {
        // Bindings are cleared before the base class handles view destruction, so callbacks after
        // this find null.
        this.releaseBinding()
        super.onDestroyView()
    }

    fun refreshSection() {
        this.notifyAdapterIfAttached()
    }

    /**
     * With a null selectedItem, the first entry is chosen, so an empty map makes first() throw
     * NoSuchElementException. A selectedItem of 12 selects key "12".
     */
    fun showSubmission(submissionItems: LinkedHashMap<String, String>, selectedItem: Int?) {
        dropDownBinding?.let {
            // The same view the dropDownLayout getter returns, since dropDownBinding was bound to
            // formHistoryDropdown.
            val dropDownLayout = it.root as ACForm2DropDownLayout
            dropDownLayout.isEnabled = true
            dropDownLayout.setDisplayForState(ACForm2FieldState.DEFAULT,true)
            dropDownLayout.setOptionItems(submissionItems)
            it.spinner.setDropDownSpinnerListener(this)
            if (selectedItem != null) {
                it.spinner.selectByKey(selectedItem.toString())
            } else {
                val selectedKey = submissionItems.entries.first().key
                it.spinner.setSelectedItem(selectedKey)
            }
            dropDownLayout.setSelectedItem()
        }
        dropDownLayout?.visibility = View.VISIBLE
    }

    private fun notifyAdapterIfAttached(){
        // RecyclerView rejects change notifications while it computes layout, so refreshes are
        // skipped then and while no view exists.
        if (binding != null && !binding!!.fieldRecyclerView.isComputingLayout) {
            this.viewAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Needs a context and the lateinit factory, presenter and router to be set. Attaches the
     * adapter, layout manager and divider only when the list view exists.
     */
    fun createFieldAdapter(formManager: IACForm2Manager): ACForm2FieldListAdapter {
        val viewFactory = ACForm2FieldViewFactory(
            requireContext(),
            formManager,
            AndroidStringResolver(requireContext()),
            userSettings
        )
        val validator = ACForm2FieldValidator()
        val viewAdapter = ACForm2FieldListAdapter(
            requireContext(),
            viewFactory,
            factory,
            presenter,
            router,
            validator = validator
        )
        val layoutManager = LinearLayoutManager(activity)

        this.recyclerView?.let {
            it.layoutManager = layoutManager
            it.adapter = viewAdapter

            val dividerItemDecoration: DividerItemDecoration =
                SectionDividerItemDecoration(requireContext())
            dividerItemDecoration.setDrawable(checkNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.divider)))
            it.addItemDecoration(dividerItemDecoration)
            // Without an animator, item updates redraw immediately with no change animation.
            it.itemAnimator = null
        }

        return viewAdapter
    }

    companion object {
        protected const val KEY_SCREEN_ORIENTATION = "FormSectionFragment.screen_orientation"
        private const val KEY_SECTION_INDEX = "section_index"

        /**
         * With only the index in the arguments, the page needs an activity providing the manager,
         * or onFragmentCreated throws.
         */
        fun createSectionFragment(pageIndex: Int): Fragment{
            return FormSectionFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable(KEY_SECTION_INDEX, pageIndex)
                }
            }
        }

        /**
         * Stores the manager in the arguments, where onFragmentCreated reads it when the activity
         * provides none.
         */
        fun createSectionFragmentWithManager(pageIndex: Int, form2Manager : IACForm2Manager): Fragment{
            return FormSectionFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable(KEY_SECTION_INDEX, pageIndex)
                    putSerializable( "form_manager", form2Manager)
                }
            }
        }
    }
}
