/*
 * An image button that sends clicks to an add listener for the library item most recently bound to
 * it. Each bindData call replaces the click listener, so a reused button reports only its newest
 * item. While listener is null, a click still runs disableTemporarily but notifies no one.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import app.careplan.library2.CarePlanLibraryItem
import app.ui.disableTemporarily

class CarePlanLibraryAddItemView : ImageButton {
    var listener: ICarePlanLibraryItemAddClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun handleClick(
        addItemView: CarePlanLibraryAddItemView,
        model: CarePlanLibraryItem,
        view: View
    ) {
        addItemView.listener?.onAddClick(model)
        // This runs after the listener has been called, so the listener sees the click before the
        // button is disabled.
        addItemView.disableTemporarily(1000L)
    }

    fun bindData(libraryItem: CarePlanLibraryItem) {
        val addItemView = this
        setOnClickListener {
            handleClick(addItemView, libraryItem, it)
        }
    }
}
