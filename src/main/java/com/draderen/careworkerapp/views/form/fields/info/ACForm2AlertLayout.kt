/*
 * Inflates the alert layout into this RelativeLayout and lets callers set its one text view;
 * ACForm2AlertView fills it with the field label.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.Form2AlertBinding

internal class ACForm2AlertLayout : RelativeLayout {
    constructor(context: Context) : super(context)

    /**
     * Every constructor runs this initializer after its super call, so the binding exists
     * whichever constructor is used, and it attaches the inflated views to this layout.
     */
    private val binding = Form2AlertBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun setText(text: String) {
        binding.informationTextView.text = text
    }
}
