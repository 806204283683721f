/*
 * Inflates the warning layout into this RelativeLayout and lets callers set the text of its
 * information view.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.Form2WarningBinding

internal class ACForm2WarningLayout : RelativeLayout {
    constructor(context: Context) : super(context)

    /**
     * Every constructor runs this initializer after its super call, so the binding exists
     * whichever constructor is used, and it attaches the inflated views to this layout.
     */
    private val binding = Form2WarningBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun setText(text: String) {
        binding.informationText.text = text
    }
}
