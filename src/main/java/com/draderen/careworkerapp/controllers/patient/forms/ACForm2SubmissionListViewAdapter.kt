/*
 * Builds one list row per form submission, each showing the form name, the upper-cased localized
 * creation time and a comment button. The button gets the comment count and whether the user may
 * view form2 comments. Tapping it logs an analytics event and opens the submission detail screen,
 * passing the client extras that the fragment supplied.
 */
package com.draderen.careworkerapp.controllers.patient.forms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import analytics.AnalyticsHelper
import app.datetime.LocalizedDateFormatter
import app.sectionlist.SelectableRecyclerAdapter

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailActivity
import com.draderen.careworkerapp.views.widgets.list.item.Form2SubmissionListViewItem

/**
 * clientExtras is copied into every detail intent so the detail screen receives the same client
 * arguments as the fragment.
 */
class ACForm2SubmissionListViewAdapter(
    private val context: Context,
    private val permission: ACUserPermissions,
    private val clientExtras: Bundle,
    private val clientId: Int?)
    : SelectableRecyclerAdapter<ACForm2Submission>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_form2_submission_view, parent, false)

        val dataView = view.findViewById<Form2SubmissionListViewItem>(R.id.list_data_view)

        return ViewHolder(view, dataView)
    }

    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder?, obj: ACForm2Submission?, section: Int) {
        // The cast holds because createItemViewHolder only returns this adapter's ViewHolder; it
        // runs before the null check on obj.
        val viewHolder = holder as ViewHolder
        if (obj == null) {
            return
        }

        // A null name or date leaves that part of the row without a new value.
        obj.formName?.let { viewHolder.dataView.setTitle(it) }

        obj.createdDate?.let { viewHolder.dataView.setDescription(LocalizedDateFormatter.formatDateTime(it).toUpperCase()) }

        // A missing comment count is shown as 0.
        viewHolder.dataView.setCommentButton(canComment(), obj.commentCount ?: 0) { v ->
            openSubmissionDetail(obj, this, v)
        }
    }

    private fun canComment(): Boolean {
        return permission.form2CommentPermission().view()
    }

    private fun openSubmissionDetail(submission: ACForm2Submission, adapter: ACForm2SubmissionListViewAdapter, view: View) {
        val event = PageViewEvent.AddendumViewEvent.clickViewComments(submission.formId, submission.formName)
        AnalyticsHelper.trackEvent(event.event, event.extra)

        val userId = submission.createUser?.userId
        // Unlike the fragment's row click, this passes a trailing true to createIntent, so opening
        // from the comment button differs from a plain row tap.
        val intent = FormSubmissionDetailActivity.createIntent(adapter.context, submission.id, submission.formId, submission.formName, userId, submission.pdfUrl,submission.printJobId,true)
        intent.putExtras(adapter.clientExtras)
        adapter.context.startActivity(intent)
    }

    private class ViewHolder constructor(view: View, val dataView: Form2SubmissionListViewItem) : SelectableRecyclerAdapter.ViewHolder(view)

    companion object
}
