/*
 * Hosts a RecyclerView of care plan service tasks through a CarePlanTaskAdapter that this view
 * owns, and the listener property simply reads and writes the adapter's listener. Each constructor
 * inflates the layout, puts the adapter in its loading state, attaches a linear layout manager and
 * leaves the help text visible but empty. Callers later supply a data source or a data holder, and
 * each is followed by a full notifyDataSetChanged. setMandatoryFormsEnabled switches the adapter's
 * editable flag and refreshes every row.
 */
package com.draderen.careworkerapp.views.client.tasks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CarePlanTaskListBinding
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource

class ACCarePlan2ServiceTaskListView : RelativeLayout {

    val binding: CarePlanTaskListBinding
    private val adapter: CarePlanTaskAdapter

    /**
     * There is no backing field, so the listener is stored only on the adapter.
     */
    var listener: ClientTasksView?
        get() = adapter.listener
        set(value) { adapter.listener = value }


    constructor(context: Context) : super(context) {
        binding = CarePlanTaskListBinding.inflate(LayoutInflater.from(context), this, true)
        adapter = CarePlanTaskAdapter(context)
        // The adapter stays in this loading state until setLoading or setDataSource changes it.
        adapter.setLoading(true)

        // With no orientation given, LinearLayoutManager lays the rows out vertically.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // This tells the RecyclerView that adapter changes do not alter its own size, so it can
        // skip relayout of itself on those changes.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setBottomOffsetEnabled(false)

        binding.helpTextView.visibility = View.VISIBLE
        // The view stays visible but shows no text until something else sets it.
        binding.helpTextView.text = null
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CarePlanTaskListBinding.inflate(LayoutInflater.from(context), this, true)
        adapter = CarePlanTaskAdapter(context)
        adapter.setLoading(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setBottomOffsetEnabled(false)

        binding.helpTextView.visibility = View.VISIBLE
        binding.helpTextView.text = null
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = CarePlanTaskListBinding.inflate(LayoutInflater.from(context), this, true)
        adapter = CarePlanTaskAdapter(context)
        adapter.setLoading(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setBottomOffsetEnabled(false)

        binding.helpTextView.visibility = View.VISIBLE
        binding.helpTextView.text = null
    }

    // Passes the flag on to the adapter's clear, then ends the loading state.
    fun setLoading(isLoading: Boolean = true) {
        adapter.clear(isLoading)
        adapter.setLoading(false)
        // The help text is emptied on every call, including the one from setDataSource.
        binding.helpTextView.text = null
    }

    fun setDataSource(dataSource: ACCarePlan2ServiceTaskListViewDataSource) {
        // The adapter is first cleared with false and taken out of loading, then given the new
        // source; the full notify makes every visible row rebind from that source.
        setLoading(false)
        adapter.setDataSource(dataSource)
        adapter.notifyDataSetChanged()
    }

    fun setSelectionEnabled(enabled: Boolean) {
        adapter.setLoading(enabled)
    }

    fun <T : IACCarePlan2ServiceTask>bindDataHolder(item: T, holder: ACCarePlan2ServiceTaskDataHolder<T>) {
        // The holder replaces the adapter's current one, and the full notify redraws all rows with
        // it.
        adapter.setDataHolder(holder)
        adapter.notifyDataSetChanged()
    }

    fun setMandatoryFormsEnabled(enabled: Boolean) {
        // The flag touches every row, so the whole list is rebound rather than single items.
        adapter.editable=enabled
        adapter.notifyDataSetChanged()

    }

}
