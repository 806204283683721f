/*
 * Hosts a RecyclerView of care plan library items, grouped into sections with dividers between
 * them. Every constructor does the same setup: it inflates the layout attached to this view, uses
 * a LinearLayoutManager, creates the adapter and adds the divider decoration. Items, the loading
 * flag and both click listeners are stored only on the adapter, and every getter and setter here
 * passes straight through to it.
 */
package com.draderen.careworkerapp.views.client.careplan2.library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CarePlanLibraryItemListBinding
import app.careplan.library2.CarePlanLibraryItem
import app.sectionlist.ACSectionListItemWrapper
import careplan.library.list.CarePlanLibraryItemListAdapter
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.ICarePlanLibraryItemAddClickListener
import com.draderen.careworkerapp.views.widgets.list.SectionDividerItemDecoration
import app.links.ExternalLinkListener

class CarePlanLibraryItemListView : RelativeLayout {
    private val binding: CarePlanLibraryItemListBinding
    /**
     * The only place items, loading state and listeners are held. This view keeps no copies of
     * them.
     */
    private var adapter: CarePlanLibraryItemListAdapter<CarePlanLibraryItem>

    constructor(context: Context) : super(context) {
        binding = CarePlanLibraryItemListBinding.inflate(LayoutInflater.from(context), this, true)

        adapter = CarePlanLibraryItemListAdapter()
        // The default LinearLayoutManager lays rows out vertically.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Added once per construction, because each addItemDecoration call stacks another
        // decoration.
        binding.recyclerView.addItemDecoration(SectionDividerItemDecoration(context))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CarePlanLibraryItemListBinding.inflate(LayoutInflater.from(context), this, true)

        adapter = CarePlanLibraryItemListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SectionDividerItemDecoration(context))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        binding = CarePlanLibraryItemListBinding.inflate(LayoutInflater.from(context), this, true)

        adapter = CarePlanLibraryItemListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SectionDividerItemDecoration(context))
    }

    /**
     * Returns whatever the adapter currently holds, which is null if nothing was set.
     */
    fun getExternalLinkListener(): ExternalLinkListener? {
        return adapter.externalLinkListener
    }

    fun getOnAddButtonListener(): ICarePlanLibraryItemAddClickListener? {
        return adapter.addClickListener
    }

    fun setItems(items: List<ACSectionListItemWrapper<CarePlanLibraryItem>>) {
        // Items arrive already wrapped as section list entries, so any grouping is done before
        // this call.
        adapter.replaceItems(items)
        // Refreshes the whole list so every visible row is rebound to the new items.
        adapter.notifyDataSetChanged()
    }

    fun setLoadingVisible(loading: Boolean) {
        // Unlike setItems, no refresh is called here, so any redraw depends on the adapter's
        // setLoading.
        adapter.setLoading(loading)
    }

    fun setExternalLinkListener(listener: ExternalLinkListener?) {
        // Passing null clears the listener on the adapter.
        adapter.externalLinkListener = listener
    }

    fun setOnAddButtonListener(listener: ICarePlanLibraryItemAddClickListener?) {
        adapter.addClickListener = listener
    }
}
