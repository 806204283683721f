/*
 * Shows rows in which each row is a list of submission fields drawn into one grid, filled from the
 * form's fields and sub-fields and the optional entity. Binding fills the grid and, unless the
 * state is PREVIEW, wires the row's menu button to report the clicked view and row position to the
 * listener. In PREVIEW the menu button is hidden both when a holder is created and when it is
 * bound. Rows get alternating background colors by position. Clearing and removing change the item
 * list in place and then notify the list.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2EntityPreviewHelper
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.views.widgets.text.ACTextView
import app.text.util.AndroidStringResolver
import app.sectionlist.SelectableRecyclerAdapter

class ACForm2AdvancedFieldListViewAdapter(private val context: Context,
                                     private val form: ACForm2 ,
                                     private val entity: ACForm2Entity?,
                                     private val listener: ItemClickListener,
                                     private val keyStringMatcher: AndroidStringResolver,
                                     private val state: ACForm2FieldState): SelectableRecyclerAdapter<ArrayList<ACForm2SubmissionField>>() {

    companion object {
        const val GONE: Int = 0x00000008

    }

    /**
     * A null item skips all binding, so the holder keeps whatever its grid showed for the row it
     * was last bound to.
     */
    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder?, item: ArrayList<ACForm2SubmissionField>?, position: Int) {
        val viewHolder = holder as ViewHolder
        if (item != null) {
            viewHolder.gridLayout
                .setGridValuesFromFields(form.fieldsAndSubFields, item, entity, keyStringMatcher, ACForm2EntityPreviewHelper(keyStringMatcher))

            if (state != ACForm2FieldState.PREVIEW) {
                viewHolder.menuButton.setOnClickListener {
                    // adapterPosition is read when the click happens, not captured at bind time,
                    // so the listener still gets the right row after earlier rows were removed.
                    listener.onItemClick(viewHolder.menuButton, viewHolder.adapterPosition)
                }
            }

            // state is fixed for the adapter's life, so this agrees with the hiding done in
            // createItemViewHolder.
            if (state == ACForm2FieldState.PREVIEW) {
                viewHolder.menuButton.visibility = View.GONE
            }
        }
    }

    /**
     * Empties each field's value but keeps the row in the list, then rebinds only that row; an
     * index outside the list throws from the list access.
     */
    fun clearItemFields(itemPosition: Int) {
        val item = items[itemPosition]
        for (field in item) {
            field.clearFieldValue()
        }

        notifyItemChanged(itemPosition)
    }

    fun clearAll() {
        replaceItems(null)
        notifyDataSetChanged()
    }

    /**
     * Later rows shift down by one; a full refresh rebinds them all, which also recolors the
     * stripes, since the color depends on position.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }

    private class ViewHolder(view: View, dataView: ACForm2AdvancedGridLayout, menu: ACTextView): SelectableRecyclerAdapter.ViewHolder(view) {
        val gridLayout: ACForm2AdvancedGridLayout = dataView
        val menuButton: ACTextView = menu
    }

    override fun onBindViewHolder(holder: SelectableRecyclerAdapter.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Even positions get white and odd ones get the drop-down color, so positions 0 and 2 are
        // white and 1 and 3 are tinted.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                R.color.ac_form2_selected_drop_down
            ))
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_advanced_field, parent, false)
        val gridLayout = itemView.findViewById<ACForm2AdvancedGridLayout>(R.id.list_grid_layout)
        val menuButton = itemView.findViewById<ACTextView>(R.id.item_menu_button)
        if (state === ACForm2FieldState.PREVIEW) {
            menuButton.visibility = View.GONE
        }
        return ViewHolder(itemView, gridLayout, menuButton)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
