package com.draderen.core_ui.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls to a position in the list by posting the scroll to this view's message queue.
 */
fun RecyclerView.smoothScrollToPositionWithDelay(position: Int) {
    // Posting runs the scroll after work already queued on this view, such as a pending layout
    // pass.
    post { scrollTo(this, position) }
}

private fun scrollTo(recyclerView: RecyclerView, position: Int) {
    recyclerView.smoothScrollToPosition(position)
}
