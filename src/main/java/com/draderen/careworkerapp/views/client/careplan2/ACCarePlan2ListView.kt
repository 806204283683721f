/*
 * Shows a client's care plan items in a RecyclerView backed by a CarePlan2Adapter with sticky
 * section headers, and shows status text in helpText. Each constructor inflates the layout and
 * calls setupRecyclerView, which starts the adapter in its loading state. showData and showMessage
 * both go through setLoading to end loading before they show content or text. The listener
 * property is stored on the adapter.
 */
package com.draderen.careworkerapp.views.client.careplan2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CarePlanListBinding
import careplan.ui.CarePlan2Adapter
import careplan.ui.CarePlan2ItemListener
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource
import com.draderen.careworkerapp.views.widgets.list.StickyHeaderItemDecoration

/** Display client care plan list items  * */
class ACCarePlan2ListView : RelativeLayout {

  /**
   * Replaced whenever setupRecyclerView runs, and a listener set on the previous adapter is not
   * carried over.
   */
  private lateinit var viewAdapter: CarePlan2Adapter

  private val binding: CarePlanListBinding

  var listener: CarePlan2ItemListener?
    get() = viewAdapter.listener
    set(listener) {
      viewAdapter.listener = listener
    }

  constructor(context: Context) : super(context) {
    binding =
      CarePlanListBinding.inflate(LayoutInflater.from(this.context), this, true)
    setupRecyclerView()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    binding =
      CarePlanListBinding.inflate(LayoutInflater.from(this.context), this, true)
    setupRecyclerView()
  }

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int
  ) : super(context, attrs, defStyle) {
    binding =
      CarePlanListBinding.inflate(LayoutInflater.from(this.context), this, true)
    setupRecyclerView()
  }

  /** Resets the list state and hides the loader **/
  fun setLoading(clearData: Boolean = true) {
    // clearData is passed straight to the adapter's clear, and helpText is emptied so old messages
    // disappear.
    viewAdapter.clear(clearData)
    viewAdapter.setLoading(false)
    binding.helpText.text = null
  }

  /** Use a linear layout manager  */
  fun setupRecyclerView() {
    // The new adapter is put in the loading state until showData or showMessage calls setLoading.
    viewAdapter = CarePlan2Adapter(context)
    viewAdapter.setLoading(true)
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    binding.recyclerView.adapter = viewAdapter
    // Sticky headers
    val inflater = LayoutInflater.from(context)
    // The decoration receives this same adapter, which it uses to draw the sticky headers.
    binding.recyclerView.addItemDecoration(StickyHeaderItemDecoration(inflater, viewAdapter))
    // Tells RecyclerView that adapter changes do not alter its own size.
    binding.recyclerView.setHasFixedSize(true)
    setRefreshing(false)
    binding.helpText.visibility = View.VISIBLE
    binding.helpText.text = null
  }

  fun setRefreshing(refreshing: Boolean) {
    binding.recyclerView.setBottomOffsetEnabled(refreshing)
  }

  fun showData(dataSource: ACCarePlan2ListViewDataSource, canEdit: Boolean) {
    // Passes clearData = false to clear, while showMessage uses the default true.
    setLoading(clearData = false)
    // The data source and canEditProperty are both set before notifyDataSetChanged, so the full
    // rebind uses both.
    viewAdapter.loadDataSource(dataSource)
    viewAdapter.canEditProperty = canEdit
    viewAdapter.notifyDataSetChanged()
  }

  fun showMessage(message: String) {
    setLoading()
    // setLoading has just cleared helpText, so this message replaces any earlier one.
    binding.helpText.text = message
  }

  fun showConnectivityError() {
    val errorMessage = context.getString(
        R.string.api_error_connectivity
    )
    showMessage(errorMessage)
  }

  fun showNoActiveCarePlan() {
    val noActiveMsg = context.getString(
        R.string.client_has_no_active_care_plan
    )
    showMessage(noActiveMsg)
  }

  fun setLoadingMore(loading: Boolean) {
    // Toggles only the adapter's loading state and does not clear any rows.
    viewAdapter.setLoading(loading)
  }
}
