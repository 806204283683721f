/*
 * Wraps an inflated progress bar and percentage label in a RelativeLayout and exposes a single
 * integer progress value that keeps the two in step.
 */
package com.draderen.careworkerapp.views.client.careplan2.goals

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.GoalProgressBinding

class ACCarePlan2GoalProgressView : RelativeLayout {
    private val binding = GoalProgressBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    var progress: Int
        get() = binding.progressBar.progress
        set(value) {
            binding.progressBar.progress = value
            // For example, setting 40 puts the bar at 40 and the label text "40 %".
            binding.percentageTextView.text = "$value %"
        }
}
