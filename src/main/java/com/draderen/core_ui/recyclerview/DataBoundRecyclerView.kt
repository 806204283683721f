/*
 * Wraps a RecyclerView whose adapter is set to a DefaultBindingAdapter on creation, so lists of
 * BindingItem subtypes can be pushed straight in through submitItems.
 */
package com.draderen.core_ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import ui.binding.BindingItem
import ui.binding.DefaultBindingAdapter
import unnamed.DividerItemDecoration

class DataBoundRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        adapter = DefaultBindingAdapter<BindingItem>()
    }

    /**
     * Adds the list item decoration.
     */
    fun addDecoration() {
        addItemDecoration(DividerItemDecoration(context))
    }

    fun <T : BindingItem> submitItems(list: List<T>) {
        // If the adapter has been replaced by another type, the safe cast yields null and the list
        // is silently ignored.
        @Suppress("UNCHECKED_CAST")
        (adapter as? DefaultBindingAdapter<BindingItem>)?.submitList(list)
    }
}
