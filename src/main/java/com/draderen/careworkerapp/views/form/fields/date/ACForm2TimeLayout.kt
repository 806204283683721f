/*
 * Text input layout for time fields that passes touch events from its inner edit text to a
 * listener the caller gives it.
 */
package com.draderen.careworkerapp.views.form.fields.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextInputLayout

open class ACForm2TimeLayout : ACForm2TextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The listener goes on the inner edit text, not on this container, so taps on the text itself
     * reach it.
     */
    override fun setTouchListener(listener: View.OnTouchListener) {
        baseBinding.editText.setOnTouchListener(listener)
    }
}
