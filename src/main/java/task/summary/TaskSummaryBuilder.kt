/*
 * Builds the display text for a care plan library item: a summary line with status icons, the name
 * with a required mark and a clickable tag icon, plus a separate recurrence description. Callers
 * must set data before calling either builder method. Intervention-only fields are read through
 * safe casts, so goals and other item types get only the name, required mark and tags. Tapping the
 * tag icon opens an alert dialog that lists the tag names as bullets.
 */
package task.summary

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryIntervention
import app.careplan.library2.CarePlanLibraryItem
import app.dialog.DialogFactory
import app.recurrence.ScheduleFormatter
import app.text.util.appendRequiredMarkIf
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionFrequency
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.util.StringUtils2

class TaskSummaryBuilder<T : CarePlanLibraryItem>(
    private val context: Context
) {

    /**
     * Created on first use, so summaries that never describe a recurrence never construct the
     * formatter.
     */
    private val formatterLazy = lazy { ScheduleFormatter(context) }
    private val formatter: ScheduleFormatter
        get() = formatterLazy.value

    /**
     * Must be assigned before buildSummary or describeRecurrence; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: T

    private fun showTagsDialog(tags: List<AutocompleteItem>) {
        // If formatBulletList returns null, the dialog is built with a null message.
        val message: Spanned? = StringUtils2.formatBulletList(tags.map { item -> item.name }, false)
            ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
        val dialog = DialogFactory.buildAlertDialog(
            context,
            context.getString(R.string.tags),
            message,
            actionPositiveListener = DialogInterface.OnClickListener { di, i -> onTagsDialogClick(di, i) }
        )

        dialog.show()
    }

    private fun onTagsDialogClick(di: DialogInterface, i: Int) {
        // no operation
    }

    fun buildSummary(): SpannableStringBuilder {
        val sb = FormTextBuilder()

        // Icons go in a fixed order: the 485 icon, the duration icon, the name, then the tag icon.
        if ((data as? CarePlanLibraryIntervention)?.include485 == true) {
            sb.appendImage(context, R.drawable.cp_485_24dp_light_navy_blue)
        }

        if ((data as? CarePlanLibraryIntervention)?.hasDuration == true) {
            sb.appendImage(context, R.drawable.timer_24dp_light_navy_blue)
        }

        // Only interventions and goals carry a required flag; any other item type counts as not
        // required.
        val isRequired = (data as? CarePlanLibraryIntervention)?.isRequired == true
                || (data as? CarePlanLibraryGoal)?.isRequired == true

        sb.append(data.name.appendRequiredMarkIf(isRequired))

        val tags = data.tags
        // A null or empty tag list adds no tag icon.
        if (tags?.isNotEmpty() == true) {
            sb.appendClickableImage(
                context,
                R.drawable.tag_24dp_light_navy_blue,
                { showTagsDialog(data.tags!!) },
                true
            )
        }

        return sb
    }

    fun describeRecurrence(): String? {
        // Any non-intervention leaves the component list empty, so the method returns null.
        val data = this.data as? CarePlanLibraryIntervention

        val components = mutableListOf<String>()

        if (data != null) {
            // The date range is added even when recurrence is null, in which case the formatter
            // receives two nulls.
            components.add(
                formatter.formatScheduleDates(
                    data.recurrence?.availableFrom,
                    data.recurrence?.availableTo
                )
            )

            val recurrence: ACCarePlan2InterventionFrequency? = data.recurrence
            if (recurrence != null) {
                with(recurrence) {
                    components.add(formatter.formatRecurrence(count, interval, frequency))
                    // Only weekly and monthly add a third component; any other frequency stops
                    // after the recurrence text.
                    when (frequency) {
                        "weekly" -> {
                            components.add(formatter.formatWeekDays(weekdays))
                        }

                        "monthly" -> {
                            components.add(formatter.formatDayOfMonth(monthday))
                        }

                        else -> {
                        }
                    }
                }
            } else {
                // Without a recurrence, only per_request and per_visit add a label; any other type
                // adds nothing beyond the dates.
                when (data.recurrenceType) {
                    "per_request" -> {
                        components.add(context.getString(R.string.per_request))
                    }

                    "per_visit" -> {
                        components.add(context.getString(R.string.per_visit))
                    }
                }
            }
        }

        // non-breaking spaces keep each part of the summary on one line
        return StringUtils2.join(components.map { it.replace(" ", "\u00A0") }, " | ")!!.ifBlank { null }
    }
}
