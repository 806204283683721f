/*
 * Shows one form submission as two swipeable tabs, the submission preview at position 0 and the
 * comments at position 1, and offers a View PDF menu action. onFragmentCreated reads the keys the
 * activity wrote, checks the required ones and builds a FormSubmissionDetailPresenter from them.
 * The injected clients are lateinit and only set in registerEventBus, so that call has to have run
 * before the presenter is built. The fragment acts as the presenter's view. The menu action calls
 * loadDetails, and the presenter calls setTitle with a file name. setTitle makes that name a cache
 * file and passes it to openFile, and the finished download reaches showFile.
 */
package com.draderen.careworkerapp.fragments.patient.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.alert.PrintJobFetcher
import app.attachment.AttachmentApiClient
import app.form.remote.SubmissionListRequest
import pager.TabFragmentAdapter
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.careworkerapp.fragments.patient.submission_preview.ClientSubmissionPreviewFragment
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.exceptions.ACFileWriteException
import com.draderen.core.util.CacheUtil
import com.draderen.feature_form2comment.Form2CommentFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.File
import javax.inject.Inject

class FormSubmissionDetailFragment : ACSessionFragment(), IFormSubmissionDetailContract.View {
    /**
     * Set in onFragmentCreated; the menu handler and setTitle call it, so reaching them earlier
     * throws for an uninitialized lateinit.
     */
    lateinit var presenter: IFormSubmissionDetailContract.Presenter

    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: TabFragmentAdapter

    private var formName: String? = null
    private var formId: Int? = null
    private var submissionId: Int? = null
    private var submissionUserId: Int? = null
    private var pdfUrl: String? = null
    private var printJobId: String? = null
    private var showComments: Boolean? = false

    /**
     * Null until onRestoreState runs; after that it holds the saved index or 0. onFragmentCreated
     * uses the null to tell a fresh creation from a restore.
     */
    private var selectedTab : Int? = null

    @Inject
    lateinit var fileAdapter: AttachmentApiClient

    @Inject
    lateinit var printAdapter: PrintJobFetcher

    @Inject
    lateinit var submissionAdapter: SubmissionListRequest

    companion object {
        private val TAG = FormSubmissionDetailFragment::class.java.simpleName
        private val EXTRA_SELECTED_TAB = TAG + ".extra_selected_tab"

        private fun buildTabFragment(
            context: FormSubmissionDetailFragment,
            position: Int
        ): Fragment {
            // Positions 0 and 1 each get a new fragment built from this fragment's current form
            // and submission fields. Any other position returns an empty Fragment, which the
            // adapter's count of 2 never asks for.
            var tabFragment: Fragment = Fragment()
            when (position) {
                0 -> {
                    tabFragment =
                        ClientSubmissionPreviewFragment.newInstance(
                            context.formName,
                            context.formId,
                            context.submissionId,
                            context.submissionUserId
                        )
                }
                1 -> {
                    tabFragment =
                        Form2CommentFragment.newInstance(
                            context.formName,
                            context.formId,
                            context.submissionId,
                            context.submissionUserId
                        )
                }
            }
            return tabFragment
        }

        private fun configureTab(context: FormSubmissionDetailFragment, tab: TabLayout.Tab, position: Int) {
            // Labels follow buildTabFragment's order: position 0 is the form and position 1 the
            // comments. Any other position keeps the default tab text.
            when (position) {
                0 -> {
                    tab.text = context.getString(R.string.form)
                }
                1 -> {
                    tab.text = context.getString(R.string.comments)
                }
            }
        }
    }

    @Throws(Exception::class)
    override fun onFragmentCreated(args: Bundle) {
        super.onFragmentCreated(args)
        // Keys come from the activity's getters because the activity built this bundle with them.
        formName = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraFormName()) as String?
        formId = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraFormId()) as Int?
        submissionId = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraSubmissionId()) as Int?
        submissionUserId = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraSubmissionUserId()) as Int?
        pdfUrl = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraPdfUrl()) as String?
        printJobId = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraPrintJobId()) as String?
        showComments = SerializableBundleSerializer.getSerializableByKey(args, FormSubmissionDetailActivity.getExtraShowComments()) as Boolean?

        if (formName == null || formId == null || submissionId == null || submissionUserId == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }

        // Switches to the comments tab only on a fresh creation with showComments true; after a
        // restore the pager keeps the restored page. viewPager is lateinit and set in
        // onViewCreated, so this line needs that to have run.
        if (showComments == true && selectedTab == null) {
            viewPager.currentItem = 1
        }

        // The View PDF menu (onCreateOptionsMenu) is this fragment's.
        setHasOptionsMenu(true)
        // eventTracker comes from the base class. The presenter receives the field values as they
        // are now, so later reassignment of these fields does not reach it.
        presenter = FormSubmissionDetailPresenter(
            this, fileAdapter, printAdapter, submissionAdapter, eventTracker,
            formId, formName, pdfUrl, printJobId, submissionId
        )
    }

    @Throws(Exception::class)
    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        selectedTab = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, EXTRA_SELECTED_TAB) as Int?

        if (selectedTab == null) {
            // Falls back to the first tab when the saved state holds no index.
            selectedTab = 0
        }
    }

    override fun registerEventBus() {
        super.registerEventBus()
        // Fills the three @Inject clients that onFragmentCreated passes to the presenter.
        ApplicationServices.getSessionComponent().injectFormSubmissionDetailFragment(this)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Saves the page on screen now, which onRestoreState reads back into selectedTab.
        SerializableBundleSerializer.putSerializableWithKey(viewPager.currentItem, outState, EXTRA_SELECTED_TAB)
    }

    override fun setTitleRes(title: Int) {
        // The presenter calls this when an id it needs is null; here that becomes a thrown
        // ACActivityMissingDataException carrying the resolved string.
        throw ACActivityMissingDataException(getString(title))
    }

    override fun showError(message: Int) {
        showErrorMessage(message)
    }

    /**
     * Resolves fileName to a file in the app cache and asks the presenter to download the PDF into
     * it. A permission failure requests the first listed permission with request code 20001. A
     * write failure is shown as an error. Either failure returns without calling openFile.
     */
    override fun setTitle(fileName: String) {
        var file: File
        try {
            file = CacheUtil.getCacheFile(activity, fileName)
        } catch (e: ACAndroidPermissionException) {
            requestPermission(
                e.getPermissions()[0],
                20001
            )
            return
        } catch (e: ACFileWriteException) {
            showError(e)
            return
        }

        presenter.openFile(file)
    }

    override fun showFile(file: File?) {
        // Returns without opening when the fragment is no longer attached to an activity.
        if (activity == null) return
        ACIntentUtil.viewFile(
            activity,
            file
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_submission_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.inflateLayout(inflater, container, savedInstanceState, R.layout.fragment_form_submission_detail)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_view_pdf) {

            // Starts the presenter's PDF flow, which starts a print job, polls one, or downloads,
            // depending on whether a URL or print job id is known.
            presenter.loadDetails()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Clears the cache through CacheUtil each time the fragment starts; any exception is
            // ignored, so start-up continues.
            CacheUtil.clearCache(requireContext())
        } catch (ex: Exception) {
            // eat exception.
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fixed at two pages, each built through buildTabFragment.
        pagerAdapter = object : TabFragmentAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createTabFragment(position: Int): Fragment {
                return buildTabFragment(this@FormSubmissionDetailFragment, position)
            }
        }

        viewPager = view.findViewById<ViewPager2>(R.id.form_submission_detail_pager)!!
        viewPager.adapter = pagerAdapter

        val tabLayout: TabLayout = view.findViewById<TabLayout>(R.id.form_submission_detail_tab_layout)!!
        // The mediator asks configureTab for each tab's label, keeping the tabs matched to the
        // pager's pages.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(this@FormSubmissionDetailFragment, tab, position)
        }.attach()
    }
}
