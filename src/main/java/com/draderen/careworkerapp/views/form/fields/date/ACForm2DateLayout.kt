/*
 * A date layout that adds nothing to ACForm2TimeLayout, and whose three constructors hand their
 * arguments straight to it.
 */
package com.draderen.careworkerapp.views.form.fields.date

import android.content.Context
import android.util.AttributeSet

internal class ACForm2DateLayout : ACForm2TimeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

}
