package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.ChipCounterBinding
import app.datetime.LocalizedDateFormatter
import app.dialog.Dialogs
import app.recurrence.ScheduleFormatter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionFrequency
import com.draderen.core.util.StringUtils2

/**
 * Displays a CarePlanIntervention frequency and allows it to be tracked in the UI.
 */
class ACCarePlan2InterventionCounterView : RelativeLayout {
    val binding = ChipCounterBinding.inflate(LayoutInflater.from(context), this, true)
    val helper = ScheduleFormatter(context)

    private lateinit var intervention: ACCarePlan2Intervention

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    init {
        // The chip stays unfilled until bind supplies the completion counts.
        binding.chipCounterView.setGreyChip()
        binding.chipCounterView.setChipTextColor(R.color.shades_900)
        binding.chipCounterView.setOnClickListener { onChipClicked(it) }
    }

    private fun onChipClicked(view: View?) {
        showCompletions()
    }

    /**
     * A null recurrence is shown as a single-visit label.
     */
    private fun formatRecurrence(recurrence: ACCarePlan2InterventionFrequency?): String {
        if (recurrence != null) {
            return helper.formatOverPeriod(recurrence.frequency, recurrence.interval)
        } else {
            return context.getString(R.string.this_visit)
        }
    }

    private fun showCompletions() {
        val completions = intervention.completions

        // Null completions show no dialog; an empty list still opens one with an empty bullet
        // list.
        if (completions != null) {
            val title = context.getString(R.string.previous_completions)
            var message = context.getString(R.string.format_previous_completions_message)
            // The format string takes the recurrence text as its one argument.
            message = message.format(formatRecurrence(intervention.recurrence))

            // Add some space between the summary and the completions
            message += "<br><br>"

            val formattedCompletions =
                completions.map { LocalizedDateFormatter.formatDateTime(it) }
            val formattedList = StringUtils2.formatBulletList(formattedCompletions, false)
            message += formattedList

            Dialogs.showHtmlMessage(context, title, message)
        }
    }

    /**
     * @param count A number of completions.
     * @param maxCompletions The maximum number of allowed completions. Null to ignore.
     */
    private fun updateProgress(count: Int, maxCompletions: Int?) {
        // Without a maximum, a single completion fills the counter.
        val isFilled: Boolean = (count >= (maxCompletions ?: 1))
        if (isFilled) {
            binding.chipCounterView.setGreenChip()
        } else {
            binding.chipCounterView.setGreyChip()
        }

        // If the max completions is set, show the max allowed completions (e.g., 1/5).
        // Else, just show the completions that the worker has logged (e.g., 3).
        if (maxCompletions != null) {
            binding.chipCounterView.text = "$count/$maxCompletions"
        } else {
            binding.chipCounterView.text = "$count"
        }
    }

    fun bind(data: ACCarePlan2Intervention) {
        this.intervention = data
        binding.intervalText.text = formatRecurrence(data.recurrence)

        // Null completions count as zero.
        val completionCount = data.completions?.size ?: 0

        // The maximum number of completions
        val maxCompletions = when (data.recurrenceType) {
            "custom" -> data.recurrence?.count ?: 0 // Completions per interval
            "per_visit" -> 1 // One completion per visit
            else -> null // No limit
        }

        updateProgress(completionCount, maxCompletions)
    }
}
