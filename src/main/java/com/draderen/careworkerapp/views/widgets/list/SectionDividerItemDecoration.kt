/*
 * Vertical divider decoration that moves the space reserved for each item's divider to the top of
 * the item.
 */
package com.draderen.careworkerapp.views.widgets.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class SectionDividerItemDecoration (context: Context) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

    /**
     * Reserves the divider's space above each item instead of below it
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // Gone items and a missing drawable both give an offset of 0; for example, a 2px divider
        // sets top to 2 for each visible row.
        val drawable = if (view.visibility != View.GONE)
             getDrawable()
        else null

        val offset = drawable?.intrinsicHeight ?: 0
        outRect.top = offset
        outRect.bottom = 0
    }
}
