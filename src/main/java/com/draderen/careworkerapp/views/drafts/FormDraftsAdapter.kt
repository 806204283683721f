/*
 * A recycler adapter for saved form submissions shown as drafts. createItemViewHolder inflates a
 * row and wraps its FormDraftsListItemView in a DraftViewHolder, and bindItem fills that view and
 * connects its menu icon to the listener, with the icon passed as the anchor.
 */
package com.draderen.careworkerapp.views.drafts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import app.sectionlist.SelectableRecyclerAdapter

class FormDraftsAdapter(
    private val listener: DraftActionListener
) : SelectableRecyclerAdapter<ACForm2Submission>() {
    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder, data: ACForm2Submission, position: Int) {

        // This cast holds because createItemViewHolder only creates DraftViewHolder, and any other
        // holder type would throw ClassCastException.
        val viewHolder = holder as DraftViewHolder

        viewHolder.dataView.bindData(data)
        // The click handler is replaced on every bind, so a recycled row opens the menu for its
        // current item and not for an earlier one.
        viewHolder.dataView.menuIcon.setOnClickListener {
            listener.showDraftMenu(
                viewHolder.dataView.menuIcon,
                data
            )
        }

    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.form_draft_list_item_view, parent, false
        )
        // The row layout must contain a FormDraftsListItemView with this id, or the cast throws.
        val dataView = view.findViewById<View>(R.id.draft_list_item) as FormDraftsListItemView
        return DraftViewHolder(view, dataView)
    }

    private class DraftViewHolder : SelectableRecyclerAdapter.ViewHolder {
        var dataView: FormDraftsListItemView
            private set

        constructor(view: View?, dataView: FormDraftsListItemView) : super(view) {
            this.dataView = dataView
        }
    }

    companion object
}
