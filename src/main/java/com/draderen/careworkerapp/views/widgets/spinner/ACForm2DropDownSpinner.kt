/*
 * A spinner of key and value pairs: the rows hold the values, the keys go to the parent's
 * two-argument setAdapter, and setSelectedItem maps a key back to a row. A click sets a flag, and
 * the next time the window regains focus the listener hears that the dropdown was dismissed.
 */
package com.draderen.careworkerapp.views.widgets.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.draderen.careworkerapp.R
import java.util.ArrayList
import java.util.LinkedHashMap

class ACForm2DropDownSpinner : ACKeyValueSpinner {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private val itemLayoutId : Int = R.layout.ui_spinner_layout
    private lateinit var spinnerAdapter : DropDownAdapter
    private var awaitingDropDown = false

    fun setItems(items: LinkedHashMap<String, String>){
        val adapter = createAdapter(ArrayList(items.values))
        setAdapter(adapter, items)
    }

    override fun setAdapter(adapter: SpinnerAdapter) {
        super.setAdapter(adapter)
        // Fewer than two rows disables it, since one option leaves nothing to choose.
        isEnabled = adapter.count > 1
    }

    fun setItems(items: List<String>) {
        val keyValues = LinkedHashMap<String, String>()
        // Each string is both key and value; duplicates collapse into one map key while the
        // adapter keeps every row, so [A, A] gives one key and two rows.
        items.forEach { keyValues[it] = it }
        val adapter = createAdapter(items)
        setAdapter(adapter, keyValues)
    }

    private fun createAdapter(values: List<String>) : ArrayAdapter<*> {
        // Kept so that setSelectedItem can find positions; calling that before any setItems
        // throws, because this field is lateinit.
        spinnerAdapter = DropDownAdapter(context, itemLayoutId, R.id.text1, values)
        return spinnerAdapter
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Needs a focus loss after the click and then a regain; clearing the flag means one click
        // reports at most one dismissal.
        if(awaitingDropDown && hasWindowFocus){
            awaitingDropDown = false
            this.dropDownListener?.onDropDownDismissed(this)
        }
    }

    override fun performClick(): Boolean {
        awaitingDropDown = true
        return super.performClick()
    }

    private var dropDownListener : DropDownSpinnerListener ?= null
    private class DropDownAdapter : ArrayAdapter<String>{
        private val textViewId : Int

        constructor(context: Context, layoutId : Int, textViewId : Int, objects : List<String>): super(context, layoutId, textViewId, objects){
            this.textViewId = textViewId
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val text = view.findViewById<TextView>(this.textViewId)!!
            // Blanks only the closed spinner's view; getDropDownView is not overridden, so the
            // open list still shows each label.
            text.text = ""
            return view
        }
    }

    interface DropDownSpinnerListener{
        fun onDropDownDismissed(spinner : Spinner)
    }

    fun setDropDownSpinnerListener(listener: DropDownSpinnerListener){
        this.dropDownListener = listener
    }

    fun setSelectedItem(key : String){
        val value = getValueForKey(key)
        // Gives -1 when the value is absent and the first matching row when values repeat.
        val position = spinnerAdapter.getPosition(value)
        this.setSelection(position)
    }
}
