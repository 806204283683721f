/*
 * Uses its own layout but keeps the parent's wiring, which needs all six button ids, then hides
 * save and clear; with cancel already hidden by the parent, only bold, italic and underline remain
 * as the layout sets them.
 */
package com.draderen.careworkerapp.views.widgets.richtext

import android.content.Context
import android.util.AttributeSet
import com.draderen.careworkerapp.R

/**
 * Simple toolbar that only supports basic input styles, i.e. bold, italic, underline
 */

class ACSimpleRichTextToolbar : ACRichTextToolbar {
    companion object {}

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int = R.layout.layout_rich_text_toolbar_clear
    override fun initViews() {
        super.initViews()
        setSaveButtonVisible(false)
        setClearButtonVisible(false)
    }
}
