/*
 * Shows a form field whose value is a list of entries, where each entry is an inner array of
 * values, in a recycler list with an add button and a popup menu on each row. The base class calls
 * createContent while it is being constructed. Later, setField stores the field and presenter and
 * calls applyState, which builds the labels, reads the single-entry flag and creates the adapter
 * from the presenter's form. The row menu can edit an entry through the presenter, clear its
 * fields in place, or delete it and push the remaining items back to the presenter. displayValue
 * rebuilds the adapter from a submission value, and the progress area shows whenever the list is
 * empty.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import app.text.util.AndroidStringResolver

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldAdvancedPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.widgets.advanced.ACForm2AdvancedLayout

class ACForm2AdvancedView(
    context: Context,
    private val keyStringMatcher: AndroidStringResolver,
    var state: ACForm2FieldState
) : ACForm2FieldView<String?, ACForm2FieldAdvancedPresenter, ACForm2SubmissionArrayOfArraysFieldValue?>(context),
    IACForm2FieldContract.View<String?, ACForm2SubmissionArrayOfArraysFieldValue?>,
    ACForm2AdvancedFieldListViewAdapter.ItemClickListener {

    private var editing = false
    /**
     * Decides which row action the menu offers: clear when true, delete when false. It is read
     * again from the entity definition on every applyState.
     */
    private var singleEntry = false
    /**
     * Only setupAdapter creates this, and only when a presenter is present. The menu, showProgress
     * and displayValue all read it, so applyState must first have run with a non-null presenter.
     */
    private lateinit var viewAdapter: ACForm2AdvancedFieldListViewAdapter
    lateinit var advancedLayout: ACForm2AdvancedLayout

    /**
     * Runs from the base-class constructor, before this class's constructor properties are
     * assigned, so it must not use keyStringMatcher or state.
     */
    override fun createContent() {
        advancedLayout = ACForm2AdvancedLayout(context)
        setContentView(advancedLayout)
    }

    override fun applyState(state: ACForm2FieldState) {
        setupLabels()

        advancedLayout.setClickListener(View.OnClickListener {
            // The add button passes null here, while editing an existing row goes through
            // submitFieldValues with a position instead.
            presenter?.addButtonClicked(null)
        })

        singleEntry = field.entityDefinition?.isSingleEntry ?: false
        setupAdapter(state)
        advancedLayout.setDisplayForState(state)
    }

    private fun setupAdapter(state: ACForm2FieldState) {
        presenter?.let {
            viewAdapter = ACForm2AdvancedFieldListViewAdapter(
                context,
                it.buildForm(),
                field.entityDefinition,
                this,
                keyStringMatcher,
                state
            )
            findViewById<RecyclerView>(R.id.advanced_grid_list).adapter = viewAdapter
        }
    }

    private fun setupLabels() {
        var label = field.label
        // Marks required fields; for example, the label "Medication" becomes "Medication *".
        if (field.isRequired) label += " *"
        label?.let { advancedLayout.setLabel(it) }
        advancedLayout.setLeftHelperLabel(field.instructions)
        // The button text is format_action_add filled with the presenter's form title; with no
        // presenter the format argument is null.
        advancedLayout.setButtonText(String.format(context.getString(R.string.format_action_add), presenter?.formTitle))
        advancedLayout.setRightHelperLabel("")
    }

    override fun onItemClick(view: View, position: Int) {
        showItemMenu(view, position)
    }

    private fun showItemMenu(view: View, position: Int) {
        val menu = PopupMenu(context, view, Gravity.END)
        menu.inflate(R.menu.menu_advanced_field_item)

        val clear = menu.menu.findItem(R.id.action_clear)
        val delete = menu.menu.findItem(R.id.action_delete)
        // Exactly one of clear and delete is shown: a single-entry field can only clear its one
        // row, while a multi-entry field can delete rows.
        clear.isVisible = singleEntry
        delete.isVisible = !singleEntry

        menu.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.action_edit -> {
                    editing = true
                    presenter?.submitFieldValues(position,
                        viewAdapter.getItems()[position]
                    )
                }
                R.id.action_clear -> viewAdapter.clearItemFields(position)
                R.id.action_delete -> {
                    viewAdapter.removeItem(position)
                    // The presenter receives the whole list left after the removal, so its value
                    // stays in step with the adapter.
                    presenter?.updateItems(viewAdapter.getItems())
                    advancedLayout.setProgressVisible(viewAdapter.size() <= 0)
                    // The add button is hidden only when a single-entry field has exactly one row.
                    // For example, deleting the only row of a single-entry field leaves size 0, so
                    // the button shows again.
                    advancedLayout.setButtonVisible((singleEntry && viewAdapter.size() != 1) || !singleEntry)
                }
            }
            // Returning true marks every click as handled, including item ids that match no
            // branch.
            true
        }
        menu.show()
    }

    override fun clearFields() = advancedLayout.resetToDefault()

    override fun showEmptyState() {}

    /**
     * Clears the adapter and presenter value, then displayValue(null) refreshes the list and
     * shows the empty state.
     */
    override fun showProgress() {
        viewAdapter.clearAll()
        presenter?.setRawValue(null)
        displayValue(null)
    }

    override fun hideEmptyState() {}

    override fun hideProgress() {}

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // A value of any other type, or null, becomes null here, and that null is what
        // replaceItems receives after the list is cleared.
        val actualValue = value as? ACForm2SubmissionArrayOfArraysFieldValue
        viewAdapter.clear(false)
        viewAdapter.replaceItems(actualValue?.value?.map { it.value })
        viewAdapter.notifyDataSetChanged()
        // The progress area doubles as the empty indicator and is visible while the list has no
        // rows.
        advancedLayout.setProgressVisible(viewAdapter.size() <= 0)
    }

    override fun showMessage(resId: Int) {
        // This shows the error inside the field's own layout rather than through the base
        // showError handler.
        advancedLayout.showError(resources.getString(resId))
    }

    override fun onFieldBound() {}
}
