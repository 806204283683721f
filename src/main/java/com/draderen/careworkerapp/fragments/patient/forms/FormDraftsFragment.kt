package com.draderen.careworkerapp.fragments.patient.forms

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import app.sectionlist.DataAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.text.util.AndroidStringResolver
import app.services.ApplicationServices
import app.dialog.DialogFactory
import device.OfflineAccess
import upload.db.UploadDao
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.FormActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.careworkerapp.views.drafts.DraftActionListener
import com.draderen.careworkerapp.views.drafts.FormDraftsAdapter
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import javax.inject.Inject

/**
 * Page used to display drafts for a given Patient Form document.
 *
 */
class FormDraftsFragment : ACSessionFragment(), DataAdapter.OnLoadMoreListener<ACForm2Submission>, SelectableRecyclerAdapter.OnItemClickListener<ACForm2Submission>, DraftActionListener, IFormDraftsContract.View {

    @Inject
    lateinit var draftDataAdapter: Form2SubmissionRepository
    @Inject
    lateinit var formDataAdapter: Form2Editor
    @Inject
    lateinit var syncHelper: OfflineAccess

    /**
     * Whether a progress indicator is visible; item clicks are ignored while it is set.
     */
    private var isSubmitting: Boolean = false

    /**
     * Presenter for the business logic of the feature.
     */
    private lateinit var presenter: IFormDraftsContract.Presenter

    /**
     * Adapter for drafts list recyclerView.
     */
    private lateinit var listAdapter: FormDraftsAdapter

    /**
     * Recycler view displaying the drafts.
     */
    private lateinit var listView: ACRecyclerView

    /**
     * Key localized string matcher helper
     */
    private val keyStringMatcher: AndroidStringResolver by lazy {
        // Lazy, so requireContext() is first called when the resolver is used; calling it while
        // the fragment is not attached throws IllegalStateException.
        AndroidStringResolver(
            requireContext()
        )
    }

    companion object {}

    /**
     * Initializes the adapted for the this fragment. Adapter needs to be the manager and the drafts list.
     * @param view Parent view for finding recycler view.
     */
    private fun setupRecyclerView(view: View) {
        listView = view.findViewById<ACRecyclerView>(R.id.draft_recycler_view)!!
        listView.layoutManager = LinearLayoutManager(activity)
        listAdapter = FormDraftsAdapter(this)
        listAdapter.setLoadMoreListener(this)
        listAdapter.setClickListener(this)
        listView.adapter = listAdapter
    }

    /**
     * Displays an error dialog with the given message.
     * @param count string resource of the message
     */
    override fun showDraftCount(count: Int) {
        DialogFactory.buildAlertDialog(
            requireContext(),
            getString(R.string.error),
            getString(count),
            getString(R.string.ok),
            { _, _ -> /* No OP */ }
        ).show()
    }

    /**
     * Reload the list of drafts.
     */
    override fun showEmptyState() {
        reloadDrafts()
    }

    override fun initPresenter(savedInstanceState: Bundle?) {
        super.initPresenter(savedInstanceState)
        presenter = FormDraftsPresenter(
            this,
            UploadDao(dbHelper),
            draftDataAdapter,
            formDataAdapter,
            keyStringMatcher,
            sessionClock
        )
        presenter.saveState(savedInstanceState)
    }

    override fun setupView(view: View) {
        super.setupView(view)
        setupRecyclerView(view)
    }

    override fun startPresenter() {
        super.startPresenter()
        presenter.start()
    }

    override fun saveState(outState: Bundle) {
        arguments?.let { presenter.restoreState(it) }
        super.saveState(outState)
    }

    override fun showError(e: Throwable?) {
        super.showError(e)
        listAdapter.setLoading(false)
    }

    override fun showError(messageId: Int) {
        showErrorMessage(messageId)
    }

    override fun reloadDrafts() {
        super.reloadDrafts()
        // Reset data adapter.
        listAdapter.replaceItems(null)
        presenter.loadDrafts()
        // The loading row is shown after the request starts and is cleared through setRefreshing
        // when showDrafts runs.
        listAdapter.showLoading()
    }

    override fun onUploadSuccess(upload: ACUpload?) {
        super.onUploadSuccess(upload)
        // Check if upload is <Form Drafts>
        if (upload?.dataType == "form_draft_submission") {
            reloadDrafts()
        }
    }

    // region Listeners

    override fun onLoadMore(adapter: DataAdapter<ACForm2Submission>?) {
        // Reaching the end of the list asks the presenter to refresh rather than to append a page.
        presenter.onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reloads only for the request started in showDraftDetails (5001) and only for a result
        // code of RESULT_OK or -2; any other result leaves the list unchanged.
        if ((resultCode == Activity.RESULT_OK || resultCode == -2) && requestCode == 5001) {
            reloadDrafts()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The list is reloaded on every configuration change.
        reloadDrafts()
    }

    // endregion

    // region Lifecycle callbacks

    /**
     * Creates the instance of this class.  Creates and sets parent's view. Initializes all ui components.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must run before anything reads the @Inject lateinit fields; otherwise those
        // reads throw UninitializedPropertyAccessException.
        ApplicationServices.getSessionComponent().inject(this)
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_form_drafts)
    }

    /**
     * Callback called once the view should be destroyed.
     * Clean all callbacks for the presenter.
     */
    override fun onDestroy() {
        // Detaches before the superclass teardown so the presenter stops calling back into this
        // view.
        presenter.detachView()
        super.onDestroy()
    }

    // endregion

    override fun showDrafts(drafts: List<ACForm2Submission>, loading: Boolean) {
        // Update empty state.
        updateEmptyState(drafts.isEmpty())

        // Add new items to the adapter.
        listAdapter.replaceItems(drafts)
        setRefreshing(loading)
        listAdapter.notifyDataSetChanged()
    }

    override fun showDraftMenu(view: View, draft: ACForm2Submission) {
        val popupMenu = PopupMenu(
            requireContext(),
            view
        )
        popupMenu.inflate(R.menu.menu_delete)
        popupMenu.setOnMenuItemClickListener { item: MenuItem? ->
            // NOTE: Adding filter for draft actions menu.
            if (item != null && item.itemId == R.id.action_delete) {
                presenter.onDraftSelected(draft)
            }
            true
        }
        popupMenu.show()
    }

    /**
     * Tracks whether a progress indicator is visible.
     * @param progressVisible Checks if a progress indicator is visible.
     */
    override fun showLoading(progressVisible: Boolean?) {
        super.showLoading(progressVisible)
        // A null visibility counts as hidden, so item clicks are accepted again.
        this.isSubmitting = progressVisible ?: false
    }

    override fun setRefreshing(refreshing: Boolean) {
        listAdapter.setLoading(refreshing)
    }

    override fun showDraftDetails(draft: ACForm2Submission, form: ACForm2, workSessionUuid: String?, clientName: String?) {
        // Start form activity with details information.
        val intent = FormActivity.buildFormIntent(
            requireContext(),
            draft.clientId,
            draft.serviceId,
            draft.visitId,
            if (isEnabled(FeatureFlag2.FORM_DRAFT_WORKSESSION_UUID)) workSessionUuid else draft.workSessionUuid,
            form,
            draft,
            clientName
        )
        // Request code 5001 must stay equal to the one checked in onActivityResult, or returning
        // from the form will not reload the drafts.
        startActivityForResult(intent, 5001, null)
    }

    override fun onItemClick(adapter: SelectableRecyclerAdapter<ACForm2Submission>?, item: ACForm2Submission?) {
        try {
            // Ignore clicks while a progress indicator is visible.
            if (!isSubmitting) {
                presenter.openSubmission(item)
            }
        } catch (exc: Exception) {
            // Failures from opening a submission are shown as an error instead of escaping the
            // click handler.
            showError(exc)
        }
    }
}
