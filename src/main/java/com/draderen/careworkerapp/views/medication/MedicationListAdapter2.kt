/*
 * Binds Medication items to list rows. Each row inflates list_view_medication, takes its
 * MedicationListItemView and hands it the item together with the adapter-wide settings. Taps on a
 * row's menu icon go to the listener. settings must be assigned before any row binds, or binding
 * throws.
 */
package com.draderen.careworkerapp.views.medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sectionlist.SelectableRecyclerAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings

class MedicationListAdapter2(
    private val listener: MedicationClickListener,
) : SelectableRecyclerAdapter<Medication>() {

    /**
     * Shared by every row and null until the caller sets it; bindItem reads it on each bind.
     */
    var settings: MedicationSettings? = null

    private class MedicationViewHolder(
        view: View?,
        var dataView: MedicationListItemView
    ) : ViewHolder(view)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_view_medication, parent, false)
        /**
         * The cast throws ClassCastException if the layout's view with this id is not a
         * MedicationListItemView.
         */
        val dataView = view.findViewById<View>(R.id.medication_list_item) as MedicationListItemView
        return MedicationViewHolder(view, dataView)
    }

    override fun bindItem(viewHolder: ViewHolder, item: Medication, position: Int) {
        viewHolder as MedicationViewHolder
        // Rows cannot be drawn without settings, so a missing value throws
        // ACActivityMissingDataException instead of binding a half-filled row.
        val settings = settings ?: throw ACActivityMissingDataException()
        val dataView = viewHolder.dataView
        dataView.bind(item, settings)
        // Replaced on every bind so that a recycled row reports its current item, not the one it
        // last showed.
        dataView.menuIcon.setOnClickListener { view: View ->
            listener.onMedicationClick(viewHolder.dataView.menuIcon, item)
        }
    }

    companion object
}
