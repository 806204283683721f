/*
 * Shows a client's sticky form as a read-only preview on one page of the client screen. The
 * fragment acts as view and injector for a lazily built presenter, and as the field router for the
 * form list. Selecting the page calls presenter.loadForm. The View callbacks then set the header
 * text and the add or edit icon, and showForm lists the submission's visible fields. The view
 * binding exists only between onCreateView and onDestroyView. Presenter state goes through the
 * saved-instance Bundle, and the presenter is detached only when the fragment itself is destroyed.
 */
package com.draderen.careworkerapp.fragments.patient.sticky

import app.services.ApplicationServices
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.IACFragmentOrActivity
import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.SubFormActivityParams
import com.draderen.careworkerapp.controllers.form.subform_history.SubFormHistoryActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldListAdapter
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.careworkerapp.views.widgets.list.SectionDividerItemDecoration
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.util.ToastUtils
import app.binding.FormPreviewBinding
import app.datetime.LocalizedDateFormatter
import app.form.remote.SubmissionListRequest
import app.text.util.AndroidStringResolver
import java.io.File
import app.form.local.FormRepository

class ACClientDisplayFormFragment : ACClientPageFragment(),
    IACClientDisplayFormContract.View,
    IACClientDisplayFormContract.Injector,
    IACForm2Contract.Router, IACFragmentOrActivity {

    /**
     * The presenter receives this fragment twice, as its View and as its Injector. Touching it
     * also builds the router, whose requireContext throws if the fragment is not attached. The
     * earliest use shown is restoreState in onFragmentCreated.
     */
    private val presenter: IACClientDisplayFormContract.Presenter by lazy {
        ACClientDisplayFormPresenter(this, router, this)
    }
    private val router: IACClientDisplayFormContract.Router by lazy {
        ACClientDisplayFormRouter(requireContext(), this)
    }
    /**
     * This is non-null only from onCreateView until onDestroyView. Reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: FormPreviewBinding? = null
    private val binding get() = _binding!!

    /**
     * This is assigned in showFormFields, which builds a new adapter on every call.
     */
    private lateinit var viewAdapter: ACForm2FieldListAdapter

    override
fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // Presenter state is restored before any view exists, so it is already in place when the
        // page is selected and the form loads.
        presenter.restoreState(savedInstanceState)
    }

    override
fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FormPreviewBinding.inflate(inflater, container, false)


        return binding.root
    }


    override
fun onViewReady(view: View) {
        super.onViewReady(view)

        binding.addEditButton.setOnClickListener { onAddButtonClick() }

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // The null check on context guards the block, so requireContext inside it cannot throw.
        // The divider drawable must exist, or the !! throws.
        context?.let {
            val itemDecoration = SectionDividerItemDecoration(requireContext())
            itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
            binding.recyclerView.addItemDecoration(itemDecoration)
        }
    }

    private fun onAddButtonClick() {
        presenter.setClient(client)
    }

    override
fun setLoading(isLoading: Boolean) {
        // The last-updated or status header is hidden while loading and shown again once loading
        // ends.
        binding.alertHeader.visibility = if (!isLoading) View.VISIBLE else View.GONE
        super.showLoading(isLoading)
    }

    override
fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into the same Bundle after the superclass.
        // restoreState reads that Bundle back on recreation.
        presenter.saveState(outState)
    }

    override fun onDestroy() {
        // The presenter stays attached across view teardown and recreation and is detached only
        // here, when the fragment is destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override
fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override
fun onPageSelected() {
        super.onPageSelected()
        // The form is reloaded on every selection of this page, not once per view, so switching
        // back to the tab refreshes the data.
        presenter.loadForm()
        eventTracker.trackEvent(PageViewEvent.FormEvent.STICKY_FORM.event, analyticsExtras2)
    }

    override fun getClientId(): Int
        = client.id.toInt()

    override
fun getClientName(): String {
        return getString(R.string.error_feature_requires_clockin)
    }

    override fun getFormId(): Int?
        = visit2?.id

    override fun getFormTemplate(): SubmissionListRequest {
        return SubmissionListRequest(ApplicationServices.adapterParams(), requestTag)
    }

    override fun getFormSettings(): FormRepository {
        return FormRepository(dbHelper)
    }

    override
fun getPageMode() = client.id.toInt()

    override
fun showForm(form: ACForm2, submission: ACForm2Submission) {

        // The header reads as the formatted last-updated string, filled with the localized update
        // time and the updater's name. When the submission has no updateUser, the name becomes an
        // empty string.
        binding.alertHeader.setText(
            String.format(
                getString(R.string.format_last_updated_by),
                LocalizedDateFormatter.formatDateTime(submission.updatedDate),
                submission.updateUser?.userName ?: ""
            )
        )
        val formManager = ACForm2Manager(form, submission, null)

        // An existing submission gets the edit icon, while showSaved switches the same button to
        // the add icon.
        binding.addEditButton.setImageResource(R.drawable.edit_24dp_white)

        showFormFields(formManager)
    }

    override
fun getFormTitle(): String = getString(R.string.error_report_not_found)

    override
fun getFormHistoryPermission(): IACPermission = getPermission(ACPermissionType.FORM_HISTORY)

    override fun getWorkSession(): ACWorkSession?
        = workSession2

    override
fun showMessage(msg: String) {
        ToastUtils.showToast(requireContext(), msg)
    }

    override
fun showSaved() {
        // The header shows a message that the form was never submitted, and the button switches to
        // the add icon.
        binding.alertHeader.setText(
            getString(R.string.form_never_submitted_message)
        )

        binding.addEditButton.setImageResource(R.drawable.add_24dp_white)
    }

    override
fun showEmptyState() {
        binding.alertHeader.setText(
            getString(R.string.not_allowed_view_submissions)
        )
    }

    override
fun onUploadSuccess(data: ACUpload) {
        super.onUploadSuccess(data)
        // A finished upload leads straight to submitting the form through the presenter.
        presenter.submitForm();
    }

    override
fun openForm(field: ACForm2Field, form: ACForm2) {
        // checkNotNull throws an IllegalStateException if the presenter has no submission or its
        // clientId is null. The same applies to the uuid below, while the parent submission id may
        // stay null.
        val submissionClientId = checkNotNull(presenter.submission?.clientId)

        // The subform opens in history mode, tied to the parent field and submission, and its
        // client is taken from the submission rather than from the page's client.
        val params = SubFormActivityParams(
            form,
            clientId = submissionClientId,
            parentFieldId = field.id,
            parentSubmissionUuid = checkNotNull(presenter.submission?.uuid),
            parentSubmissionId = presenter.submission?.id,
            isFromFormHistory = true
        )
        startActivity(
            SubFormHistoryActivity.createIntent(
                requireContext(),
                params
            )
        )
    }

    override
fun openFieldEditor(field: ACForm2Field, form: ACForm2, data: ACForm2Submission?, title: String?, templateId: Int?, isPrePopulated: Boolean) {
    }

    override fun openTextEntry(field: ACForm2Field, prefill: String?, optionsList: ArrayList<AutocompleteItem>, selectedTagUUIDs: List<AutocompleteItem>?) {
    }

    override fun openPicker(field: ACForm2Field, header: String?, path: String, autocompleteItems: List<AutocompleteItem>?, isMultiSelect: Boolean) {
    }

    override fun startDrawing(field: ACForm2Field, fileName: String, zoomCoefficient: Int?, compareTo: String?, fileUUID: String?) {
    }

    override fun openFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?) {
    }

    override fun openNote(field: ACForm2Field, fileName: String) {
    }

    override fun openScoreEntry(field: ACForm2Field, value: Int?, selectedChoice: ACForm2Submission?) {
    }

    override fun openSubmission(field: ACForm2Field, form: ACForm2, data: ACForm2Submission?) {
    }

    override fun openFile(file: File) {
    }

    override fun openSignature(field: ACForm2Field, fieldValueId: String?) {
    }

    fun showFormFields(formManager: ACForm2Manager) {
        // Passing this as router sends field interactions from the list to this fragment's Router
        // methods. The PREVIEW state makes the field views display values rather than edit them.
        viewAdapter = ACForm2FieldListAdapter(
            requireContext(),
            ACForm2FieldViewFactory(
                requireContext(),
                formManager,
                AndroidStringResolver(requireContext()),
                userSettings
            ), router = this, state = ACForm2FieldState.PREVIEW
        )
        binding.recyclerView.apply {
            adapter = viewAdapter
            // A null item animator turns off change animations, so swapping in a new list redraws
            // instantly.
            setItemAnimator(null)
        }

        // Only the fields marked visible are listed
        val visibleItems = formManager.allFieldStates.filter { it.visible }

        // For example, with 5 field states of which 2 are not visible, the adapter receives 3
        // items and shows 3 rows.
        viewAdapter.updateItems(visibleItems)
    }


    companion object
}
