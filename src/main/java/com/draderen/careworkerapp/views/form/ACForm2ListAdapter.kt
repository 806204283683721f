/*
 * Adapts a selectable list of ACForm2 records into rows. Each row is inflated from
 * list_item_forms2, and its ACForm2ListView is cached in the holder when the row is created, so
 * binding only hands the record to that view.
 */
package com.draderen.careworkerapp.views.form

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sectionlist.SelectableRecyclerAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2

class ACForm2ListAdapter : SelectableRecyclerAdapter<ACForm2>() {
    private class ViewHolder(view: View, var dataView: ACForm2ListView) : SelectableRecyclerAdapter.ViewHolder(view)

    companion object {

    }

    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder, data: ACForm2, position: Int) {
        // The cast relies on createItemViewHolder returning this private ViewHolder type.
        val viewHolder = (holder as ViewHolder)
        viewHolder.dataView.setData(data)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_forms2, parent, false)
        // The non-null assertion requires list_item_forms2 to contain a view with the id
        // form2_list_view.
        val listView = view.findViewById<ACForm2ListView>(R.id.form2_list_view)!!
        return ViewHolder(view, listView)
    }
}
