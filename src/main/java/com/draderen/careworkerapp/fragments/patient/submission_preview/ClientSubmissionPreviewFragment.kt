/*
 * Shows a read-only preview of one form submission inside a pager, and
 * ClientSubmissionPreviewPresenter does the loading. The fragment is both the presenter's view and
 * its injector: the presenter reads services, permission and ids from it, then calls back into
 * showSubmission, showUpdatedBy, showNoPermission, setLoading or openSubForm. Loading starts in
 * onFragmentCreated once state has been restored, and presenter.onStart runs each time the page
 * appears. Forms and submissions come from local repositories when offline access is allowed,
 * otherwise from remote list requests.
 */
package com.draderen.careworkerapp.fragments.patient.submission_preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FormPreviewBinding
import app.datetime.LocalizedDateFormatter
import app.form.local.FormRepository
import app.form.local.SubmissionRepository
import app.form.remote.FormListRequest
import app.form.remote.SubmissionListRequest
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.SubFormActivityParams
import com.draderen.careworkerapp.controllers.form.subform_history.SubFormHistoryActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldListAdapter
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.careworkerapp.views.widgets.list.SectionDividerItemDecoration
import device.OfflineAccess
import java.util.Date

class ClientSubmissionPreviewFragment : ACPagerFragment(), IClientSubmissionPreviewContract.View,
    IClientSubmissionPreviewContract.Injector {

    /**
     * This is lateinit, so the service getters below throw if they are read before it is assigned.
     */
    lateinit var connectionHelper: OfflineAccess
    /**
     * Built lazily on first use, and it receives this fragment twice: once as the view and once as
     * the injector.
     */
    private val presenter: IClientSubmissionPreviewContract.Presenter by lazy { ClientSubmissionPreviewPresenter(this, this) }
    override val formId: Int? get() = null
    override val submissionId: Int? get() = null
    override val form: ACForm2? get() = null
    override val submission: ACForm2Submission? get() = null

    private lateinit var viewAdapter: ACForm2FieldListAdapter

    private var _binding: FormPreviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Evaluated on every read, so each access builds a new repository or request that follows the
     * current offline setting.
     */
    override val submissionService: Form2SubmissionRepository get() = if (connectionHelper.isOfflineAllowed()) SubmissionRepository(dbHelper) else SubmissionListRequest(ApplicationServices.adapterParams(), requestScope)
    override val formService: Form2Editor get() = if (connectionHelper.isOfflineAllowed()) FormRepository(dbHelper) else FormListRequest(ApplicationServices.adapterParams(), requestScope)
    override val permission: IACPermission get() = getPermission(ACPermissionType.FORM_HISTORY)

    companion object {

        // Null ids are left out of the Bundle, which keeps absent distinct from zero; the form
        // name is stored even when it is null.
        fun newInstance(formName: String?, formId: Int?, submissionId: Int?, submissionUserId: Int?): ClientSubmissionPreviewFragment {
            val fragment = ClientSubmissionPreviewFragment()
            val args = Bundle()
            args.putString(KEY_FORM_NAME, formName)
            formId?.let { args.putInt(KEY_FORM_ID, it) }
            submissionId?.let { args.putInt(KEY_SUBMISSION_ID, it) }
            submissionUserId?.let { args.putInt(KEY_SUBMISSION_USER_ID, it) }
            fragment.arguments = args

            return fragment
        }

        private const val KEY_FORM_ID = "ClientSubmissionPreviewFragment.form_id"
        private const val KEY_FORM_NAME = "ClientSubmissionPreviewFragment.form_name"
        private const val KEY_SUBMISSION_ID = "ClientSubmissionPreviewFragment.submission_id"
        private const val KEY_SUBMISSION_USER_ID = "ClientSubmissionPreviewFragment.submission_user_id"
    }

    /**
     * Null ids turn into the text "null" through string templates, while a null schema id or
     * status becomes an empty string. For example, formId null and status "draft" give form_id
     * "null" and form_status "draft".
     */
    private fun buildEventParams(
        formId: Int?,
        formName: String,
        submissionId: Int?,
        formSchemaId: String?,
        status: String?
    ): Map<String, String> {
        val returnValue = mutableMapOf<String, String>()
        returnValue["form_id"] = "$formId"
        returnValue["submission_id"] = "$submissionId"
        returnValue["form_name"] = formName
        returnValue["form_schema_id"] = formSchemaId.orEmpty()
        returnValue["form_status"] = status.orEmpty()
        // Stored as "true" or "false", taken from the image-loading user setting.
        returnValue["picture_displayed"] = userSettings.isImageLoadingEnabled.toString()

        return returnValue
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    override fun notifyPageAppeared() {
        super.notifyPageAppeared()
        presenter.onStart()
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)

        // State is restored before loading starts, so the load sees the restored values;
        // savedInstanceState is null on a first creation.
        presenter.restoreState(savedInstanceState)
        presenter.loadContent()
    }

    override fun onSaveState(outState: Bundle) {
        // The presenter state is kept in the fragment arguments
        presenter.saveState(requireArguments())
        super.onSaveState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FormPreviewBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // The preview does no editing, so the add/edit button is hidden.
        binding.addEditButton.hide()

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        val dividerItemDecoration = SectionDividerItemDecoration(requireContext())
        // checkNotNull fails fast with IllegalStateException if the divider drawable cannot be
        // resolved.
        dividerItemDecoration.setDrawable(checkNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.divider)))

        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }

    override fun onDestroy() {
        // The presenter is detached only when the fragment itself is destroyed, not when just its
        // view is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Releasing the binding lets the view hierarchy be collected while the fragment instance
        // lives on.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Creates a fresh adapter each time a submission is shown. It renders the fields in PREVIEW
     * state and passes the presenter as the router for field interactions.
     */
    private fun setupAdapter(manager: ACForm2Manager) {
        viewAdapter = ACForm2FieldListAdapter(
            context = requireContext(),
            fieldViewFactory = ACForm2FieldViewFactory(
                context = requireContext(),
                formManager = manager,
                keyStringMatcher = AndroidStringResolver(requireContext()),
                userSettings = userSettings,
            ),
            state = ACForm2FieldState.PREVIEW,
            router = presenter,
        )

        with(binding.recyclerView) {
            adapter = viewAdapter
            // With item animation turned off, the bulk replacement below appears at once.
            itemAnimator = null
        }

        // Only visible field states become rows, and the list is swapped in whole without diffing;
        // 12 states with 3 hidden give 9 rows.
        viewAdapter.replaceItemsWithoutDiff(manager.allFieldStates.filter { it.visible })
    }

    override fun showSubmission(form: ACForm2, submission: ACForm2Submission) {
        // The page view is tracked before the UI is filled in, using parameters built from the
        // form and the submission.
        val event = PageViewEvent.FormEvent.formSubmissionPreview(
            buildEventParams(form.id, form.name, submission.id, submission.schemaId, form.formStatus)
        )
        eventTracker.trackEvent(event.event, event.extra)

        binding.title.text = form.name

        // When there is a creating user, the subtitle shows that user's formatted name; otherwise
        // the subtitle is removed from the layout.
        submission.createUser?.let { createUser ->
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = String.format(getString(R.string.by_username), createUser.userName)
        } ?: run {
            binding.subtitle.visibility = View.GONE
        }

        setupAdapter(ACForm2Manager(form, submission, null))

        // Once content is shown, the header appears and the progress bar is hidden.
        binding.alertHeader.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    override fun showUpdatedBy(userName: String?, date: Date?) {
        // A null user name is shown as empty text; the date goes through LocalizedDateFormatter
        // even when it is null.
        binding.alertHeader.setText(
            String.format(
                getString(R.string.format_last_updated_by),
                LocalizedDateFormatter.formatDateTime(date),
                userName.orEmpty()
            )
        )
    }

    override fun showNoPermission() {
        binding.alertHeader.setText(getString(R.string.not_allowed_view_submissions))
    }

    override fun openSubForm(params: SubFormActivityParams) {
        startActivity(SubFormHistoryActivity.createIntent(requireContext(), params))
    }

    override fun setLoading(loading: Boolean) {
        // The alert header is hidden while loading and shown otherwise, and the base class then
        // handles the loading indicator.
        binding.alertHeader.visibility = if (loading) View.GONE else View.VISIBLE

        super.showLoading(loading)
    }

}
