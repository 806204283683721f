/*
 * Feeds RecyclerView's DiffUtil with an old and a new list of field wrappers, matching rows by
 * field identifier and treating their contents as unchanged only when visibility is equal.
 */
package com.draderen.careworkerapp.views.form.fields

import androidx.recyclerview.widget.DiffUtil

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType

class ACForm2FieldDiffCallback(private val oldList: List<ACForm2FieldItemWrapper>,
                                       private val newList: List<ACForm2FieldItemWrapper>,
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Score and wound-healing rows always report changed contents, so they rebind on every
        // diff. For other types only the visible flag is compared, and the type is read from the
        // old item alone.
        return oldList[oldItemPosition].field.fieldType != ACFieldType.SCORE &&
                oldList[oldItemPosition].field.fieldType != ACFieldType.WOUND_HEALING &&
                oldList[oldItemPosition].visible == newList[newItemPosition].visible
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].field.identifier == newList[newItemPosition].field.identifier
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
