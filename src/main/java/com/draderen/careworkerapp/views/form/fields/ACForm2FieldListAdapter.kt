/*
 * Lists form fields, with each row's view type taken from the ordinal of the field's display type.
 * createItemViewHolder turns that ordinal back into an ACFieldType and asks the factory for a
 * matching view. bindItem has the factory bind the field, then shows any error and sets the
 * enabled state. updateItems diffs the old and new lists so that only changed rows are animated
 * and rebound. replaceItemsWithoutDiff swaps the list and refreshes every row.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2SectionContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import app.sectionlist.SelectableRecyclerAdapter

class ACForm2FieldListAdapter(
    private val context: Context,
    private val fieldViewFactory: ACForm2FieldViewFactory2,
    private val factory: IACForm2Contract.Factory? = null,
    private val presenter: IACForm2SectionContract.Presenter? = null,
    private val router: IACForm2Contract.Router? = null,
    private val state: ACForm2FieldState = ACForm2FieldState.DEFAULT,
    private val validator: IACForm2FieldValidator? = null) : SelectableRecyclerAdapter<ACForm2FieldItemWrapper>() {

    private class ViewHolder(val fieldView: ACForm2FieldView<*, *, *>): SelectableRecyclerAdapter.ViewHolder(fieldView)

    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder, item: ACForm2FieldItemWrapper, position: Int) {

        val fieldView = (holder as ViewHolder).fieldView

        /**
         * The view's presenter is read only after this bind; if it is null, the error display
         * below is skipped.
         */
        fieldViewFactory.bindFieldView(item.field, fieldView, factory, router, presenter, null, state, validator)
        fieldView.presenter?.showFieldError(item.field, item.value, item.errorType)
        setItemEnabled(item, !item.field.isDisabled)

        /**
         * Layout params are set again on every bind, so each field spans the full width and wraps
         * its height whatever the factory set.
         */
        fieldView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {
        // viewType is an ordinal produced by getViewType, for example ordinal 3 maps back to
        // values()[3], so both calls depend on the same order of ACFieldType constants.
        val fieldType = ACFieldType.values()[viewType]
        val fieldView = fieldViewFactory.createViewForType(fieldType, router, state)

        return ViewHolder(fieldView)
    }

    override fun getViewType(position: Int): Int {
        return getItem(position).field.fieldTypeForView.ordinal
    }

    /**
     * Scans the list in order and returns the first match, or -1 when no field has that
     * identifier.
     */
    fun indexOfField(fieldIdentifier: String): Int {
        items.forEachIndexed {i, item ->
            if (item.field.identifier == fieldIdentifier) return i
        }

        return -1
    }

    fun updateItems(fieldItems: List<ACForm2FieldItemWrapper>) {
        // The diff is computed before items is cleared because the callback gets this same list
        // object, so computing it afterwards would compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(ACForm2FieldDiffCallback(items, fieldItems))

        items.clear()
        items.addAll(fieldItems)

        diffResult.dispatchUpdatesTo(this)
    }

    fun replaceItemsWithoutDiff(items: List<ACForm2FieldItemWrapper>?) {
        replaceItems(items)
        notifyDataSetChanged()
    }
}
