/*
 * Opens the detail screen for one submitted form. createIntent packs the submission, form, user,
 * PDF, print-job and show-comments values into an Intent's extras. loadArguments reads them back
 * into fields. attachFragment repacks the same values, plus the client presenter's saved state,
 * into the arguments of a FormSubmissionDetailFragment placed in the container. The fragment reads
 * its arguments through the public key getters below, so both sides stay on the same keys. Form
 * name, form id, submission id and submission user id are required; the PDF URL, print job id and
 * show-comments flag may be null.
 */
package com.draderen.careworkerapp.fragments.patient.forms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer

class FormSubmissionDetailActivity : ACClientActivity() {
    /**
     * Filled by loadArguments from the launch extras and copied unchanged into the fragment's
     * arguments in attachFragment.
     */
    private var formName: String? = null
    private var formId: Int? = null
    private var submissionId: Int? = null
    private var submissionUserId: Int? = null
    private var pdfUrl: String? = null
    private var printJobId: String? = null
    /**
     * Typed Boolean? so that a null passed to createIntent round-trips. Only a value of true makes
     * the fragment open on the comments tab.
     */
    private var showComments: Boolean? = false

    companion object {
        /**
         * Every extra key is TAG plus a suffix. For example, the form id key is
         * "FormSubmissionDetailActivity.extra_form_id".
         */
        private val TAG = FormSubmissionDetailActivity::class.java.getSimpleName()
        private val EXTRA_SUBMISSION_ID = TAG + ".extra_submission_id"
        private val EXTRA_FORM_ID = TAG + ".extra_form_id"
        private val EXTRA_FORM_NAME = TAG + ".extra_form_name"
        private val EXTRA_SUBMISSION_USER_ID = TAG + ".extra_submission_user_id"
        private val EXTRA_PDF_URL = TAG + ".extra_pdf_url"
        private val EXTRA_PRINT_JOB_ID = TAG + ".extra_print_job_id"
        private val EXTRA_SHOW_COMMENTS = TAG + ".extra_show_comments"

        /**
         * Nulls are handed to the serializer as they are, but loadArguments rejects the intent if
         * any of the four required values is null. Callers must therefore supply those four, even
         * though the parameters accept null.
         */
        fun createIntent(
            context: Context,
            submissionId: Int?,
            formId: Int?,
            formName: String?,
            submissionUserId: Int?,
            pdfUrl: String?,
            printJobId: String?,
            showComments: Boolean? = false,
        ): Intent {
            val args = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(submissionId, args, getExtraSubmissionId())
            SerializableBundleSerializer.putSerializableWithKey(formId, args, getExtraFormId())
            SerializableBundleSerializer.putSerializableWithKey(formName, args, getExtraFormName())
            SerializableBundleSerializer.putSerializableWithKey(submissionUserId, args, getExtraSubmissionUserId())
            SerializableBundleSerializer.putSerializableWithKey(pdfUrl, args, getExtraPdfUrl())
            SerializableBundleSerializer.putSerializableWithKey(printJobId, args, getExtraPrintJobId())
            SerializableBundleSerializer.putSerializableWithKey(showComments, args, getExtraShowComments())
            return Intent(context, FormSubmissionDetailActivity::class.java)
                .putExtras(args)
        }

        /**
         * Public so that FormSubmissionDetailFragment reads its arguments with the same keys; the
         * other getters below serve the same purpose.
         */
        fun getExtraSubmissionId(): String {
            return EXTRA_SUBMISSION_ID
        }

        fun getExtraFormId(): String {
            return EXTRA_FORM_ID
        }

        fun getExtraFormName(): String {
            return EXTRA_FORM_NAME
        }

        fun getExtraSubmissionUserId(): String {
            return EXTRA_SUBMISSION_USER_ID
        }

        fun getExtraPdfUrl(): String {
            return EXTRA_PDF_URL
        }

        fun getExtraPrintJobId(): String {
            return EXTRA_PRINT_JOB_ID
        }

        fun getExtraShowComments(): String {
            return EXTRA_SHOW_COMMENTS
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_form_submission_detail
    }

    @Throws(Exception::class)
    override fun loadArguments(extras: Bundle) {
        // Each cast assumes the key holds the type createIntent wrote; a different type under a
        // key throws ClassCastException out of this method.
        formName = SerializableBundleSerializer.getSerializableByKey(extras, getExtraFormName()) as String?
        formId = SerializableBundleSerializer.getSerializableByKey(extras, getExtraFormId()) as Int?
        submissionId = SerializableBundleSerializer.getSerializableByKey(extras, getExtraSubmissionId()) as Int?
        submissionUserId = SerializableBundleSerializer.getSerializableByKey(extras, getExtraSubmissionUserId()) as Int?
        pdfUrl = SerializableBundleSerializer.getSerializableByKey(extras, getExtraPdfUrl()) as String?
        printJobId = SerializableBundleSerializer.getSerializableByKey(extras, getExtraPrintJobId()) as String?
        showComments = SerializableBundleSerializer.getSerializableByKey(extras, getExtraShowComments()) as Boolean?
        if (formName == null || formId == null || submissionId == null || submissionUserId == null) {
            // Thrown before super.loadArguments, so the base class is never reached when form
            // name, form id, submission id or submission user id is absent.
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
        super.loadArguments(extras)
    }

    @Throws(Exception::class)
    override fun attachFragment(sessionId: Int) {
        // The base attach runs first, then the title is set from formName.
        super.attachFragment(sessionId)
        setTitle(formName)
        // Skips building a fragment when one already sits in the container, for example one the
        // fragment manager restored after recreation, so that fragment and its state are kept.
        if (supportFragmentManager.findFragmentById(R.id.submission_detail_fragment_container) == null) {
            val args = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(submissionId, args, getExtraSubmissionId())
            SerializableBundleSerializer.putSerializableWithKey(formId, args, getExtraFormId())
            SerializableBundleSerializer.putSerializableWithKey(formName, args, getExtraFormName())
            SerializableBundleSerializer.putSerializableWithKey(submissionUserId, args, getExtraSubmissionUserId())
            SerializableBundleSerializer.putSerializableWithKey(pdfUrl, args, getExtraPdfUrl())
            SerializableBundleSerializer.putSerializableWithKey(printJobId, args, getExtraPrintJobId())
            SerializableBundleSerializer.putSerializableWithKey(showComments, args, getExtraShowComments())
            // Merged after the fields, so a saved-state key with the same name overrides the value
            // written above.
            args.putAll(clientPresenter.getSavedState())
            val fragment: Fragment = FormSubmissionDetailFragment()
            fragment.setArguments(args)
            supportFragmentManager.beginTransaction()
                .replace(R.id.submission_detail_fragment_container, fragment)
                .commit()
        }
    }
}
