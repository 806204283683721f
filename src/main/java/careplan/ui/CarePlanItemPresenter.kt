/*
 * Builds the display for one care plan item: a status background colour, summary text lines, a
 * spannable title with icons, and a popup menu of actions. `data` is lateinit, so it must be
 * assigned before any member reads it. `isSelected` only affects which menu actions appear.
 * Summary and recurrence text share one lazily created schedule formatter. Menu actions go to the
 * optional listener or open dialogs built from the same item.
 */
package careplan.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.ColorRes

import app.datetime.LocalizedDateFormatter
import app.dialog.Dialogs
import app.recurrence.ScheduleFormatter
import app.text.util.appendRequiredMarkIf

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2GoalProgress
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.util.StringUtils2

open class CarePlanItemPresenter<T : IACCarePlan2Item>(val context: Context) {

    /**
     * Item to be rendered.
     */
    lateinit var data: T

    /**
     * `true` if rendered item is currently selected.
     */
    var isSelected = false

    /**
     * Created from `context` on first use and reused for every later summary call on this
     * presenter.
     */
    private val formatter by lazy { ScheduleFormatter(context) }


    //region Color
    val statusColorRes
        /**
         * Any status other than archived or completed gets a transparent background, including
         * null.
         */
        @ColorRes
        get() = when (data.status) {
            "archived" -> R.color.ac_pale_grey
            "completed" -> R.color.ac_blue_grey_light
            else -> R.color.transparent
        }
    //endregion


    //region Summary
    private fun buildDateRange(): List<String> {
        // Wrapped in a list so buildSummary can put the date range first and then add the
        // recurrence lines.
        return listOf(formatter.formatDateRange(data.startDate, data.endDate))
    }

    /**
     * Returns an empty list for any item that is not an intervention.
     */
    private fun buildRecurrenceLines(): List<String> {
        val lines = ArrayList<String>()

        val intervention = data as? ACCarePlan2Intervention
        if (intervention != null) {

            // intervention schedule dates (availableFrom-availableTo)
            lines.add(formatter.formatScheduleDates(intervention.recurrence?.availableFrom, intervention.recurrence?.availableTo))

            // recurrent
            val recurrence = intervention.recurrence
            // With a recurrence, the count/interval/frequency line is always added. Weekly adds a
            // weekdays line and monthly adds a month-day line, so a weekly intervention yields
            // three lines here.
            if (recurrence != null) {
                lines.add(formatter.formatRecurrence(recurrence.count, recurrence.interval, recurrence.frequency))

                when (recurrence.frequency) {
                    "weekly" -> lines.add(formatter.formatWeekDays(recurrence.weekdays))
                    "monthly" -> lines.add(formatter.formatDayOfMonth(recurrence.monthday))
                }
            } else {
                // Without a recurrence, only per_request and per_visit add a label. Any other type
                // leaves just the schedule-dates line.
                when (intervention.recurrenceType) {
                    // per request
                    "per_request" -> lines.add(context.getString(R.string.per_request))
                    // per visit
                    "per_visit" -> lines.add(context.getString(R.string.per_visit))
                }
            }
        }

        return lines
    }

    fun buildSummary(): String {
        // For a weekly intervention the summary has four parts in this order: date range, schedule
        // dates, recurrence and weekdays.
        val lines = buildDateRange().toMutableList()
        lines.addAll(buildRecurrenceLines())
        return joinLines(lines)
    }

    fun buildLocation(): String? {
        val dep = data.department?.name
        val services = data.services?.joinToString(" | ") { it.name }
        // Service names are joined with " | " and then combined with the department name using " >
        // ". A blank result becomes null so callers can tell there is nothing to show.
        val combined = StringUtils2.appendPart(dep, services, " > ")
        return if (combined.isBlank()) null else combined
    }

    fun buildRecurrenceSummary(): String? {
        // For non-interventions no lines are produced, so the blank text maps to null.
        val text = joinLines(buildRecurrenceLines())
        return if (text.isBlank()) null else text
    }

    fun buildUpdatedByText(): String {
        val text = context.getString(R.string.format_last_updated_by)
        // The format string takes the formatted update date first and the updater's full name
        // second.
        return String.format(text, LocalizedDateFormatter.formatDate(data.updatedAt), data.updatedBy.fullName)
    }
    //endregion


    //region StringBuilder
    fun render(builder: FormTextBuilder): SpannableStringBuilder {

        // status icon: archived > completed
        val statusIconRes = when (data.status) {
            "archived" -> R.drawable.archived_24dp_light_navy_blue
            "completed" -> R.drawable.check_24dp_light_navy_blue
            else -> null
        }
        if (statusIconRes != null) {
            builder.appendImage(context, statusIconRes)
        }

        // for interventions
        if (data is ACCarePlan2Intervention) {
            // An explicit cast is needed because `data` is a mutable property, so the `is` check
            // above does not smart-cast it.
            val intervention = data as ACCarePlan2Intervention

            // include in 485 icon
            if (intervention.include485) {
                builder.appendImage(context, R.drawable.cp_485_24dp_light_navy_blue)
            }

            // time icon for interventions with duration
            if (intervention.hasDuration) {
                builder.appendImage(context, R.drawable.timer_24dp_light_navy_blue)
            }
        }

        // star icon for primary item
        if (data.isPrimary) {
            builder.appendImage(context, R.drawable.star_full_24dp_light_navy_blue)
        }

        // Only interventions and goals carry a required flag; every other item type never gets the
        // mark.
        val isRequired = ((data as? ACCarePlan2Intervention)?.isRequired == true) || ((data as? ACCarePlan2Goal)?.isRequired == true)

        builder.append(data.name.appendRequiredMarkIf(isRequired))

        // tags
        if (!data.tags.isNullOrEmpty()) {
            // The click lambda reads `data.tags` when the icon is tapped, so it shows the tags of
            // whichever item is bound at that moment.
            builder.appendClickableImage(context, R.drawable.tag_24dp_light_navy_blue, { showTags(data.tags!!) }, true)
        }

        // Returns the same builder that was passed in, with the icons and text appended.
        return builder
    }
    //endregion


    //region Menu

    fun showMenu(view: View, listener: CarePlan2ItemListener?) {
        // A new popup is built on every call, so visibility always reflects the current `data` and
        // `isSelected`.
        val popupMenu = PopupMenu(context, view)
        popupMenu.inflate(R.menu.menu_care_plan_item)

        // only active item that is selected can be archived
        val canArchive = isSelected && data.status == "active"
        // A diagnosis labels the action "resolve" and other items label it "complete"; both send
        // onResolve.
        val resolveTitle = if (data is ACCarePlan2Diagnosis) context.getString(R.string.resolve) else context.getString(R.string.complete)
        val lastProgress = findGoalProgress(data)

        popupMenu.menu.findItem(R.id.action_archive).isVisible = canArchive
        popupMenu.menu.findItem(R.id.action_resolve).title = resolveTitle
        popupMenu.menu.findItem(R.id.action_resolve).isVisible = canArchive
        // Shown only for per-visit goals that have a recorded progress.
        popupMenu.menu.findItem(R.id.action_view_last_check).isVisible = lastProgress != null
        popupMenu.menu.findItem(R.id.action_edit).isVisible = canArchive

        popupMenu.setOnMenuItemClickListener { menuItem ->
            handleMenuItem(listener, lastProgress, menuItem)
        }

        popupMenu.show()
    }

    private fun findGoalProgress(item: IACCarePlan2Item): ACCarePlan2GoalProgress? {
        // use reported progress for per visit goals only
        if (item is ACCarePlan2Goal && item.progressType == "per_visit") {
            return item.lastUpdatedProgress
        }
        return null
    }

    private fun handleMenuItem(listener: CarePlan2ItemListener?, lastProgress: ACCarePlan2GoalProgress?, menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.action_archive -> listener?.onArchive(data)
            R.id.action_resolve -> listener?.onResolve(data)
            // `lastProgress` is non-null here because this item is visible only when
            // findGoalProgress returned a value.
            R.id.action_view_last_check -> showLastCheck(lastProgress!!)
            R.id.action_edit -> listener?.onEdit(data)
            R.id.action_filter -> listener?.onFilter(data)
        }
        // Returns true for every id, including unknown ones, so the click is always consumed. With
        // a null listener, only "view last check" does anything.
        return true
    }

    private fun showLastCheck(progress: ACCarePlan2GoalProgress) {
        val completed = if (progress.completed == true) context.getString(R.string.yes) else context.getString(R.string.no)
        val text = context.getString(R.string.format_last_check_message)
        val date = LocalizedDateFormatter.formatDate(progress.updatedAt)
        // The format arguments are ordered as date, yes/no completion text, then the comment.
        val content = String.format(text, date, completed, progress.comment)
        Dialogs.showPlainMessage(context, context.getString(R.string.last_check), content)
    }

    //endregion


    //region Tags
    private fun showTags(tags: List<AutocompleteItem>) {
        // The tag names become a bullet list, which is shown as an HTML message.
        val content = StringUtils2.formatBulletList(tags.map { it.name }, false)
        Dialogs.showHtmlMessage(context, context.getString(R.string.tags), content)
    }
    //endregion


    //region Helpers
    private fun joinLines(lines: List<String>): String {
        // Spaces inside each part become non-breaking, so the text can wrap only at the spaces
        // around the " | " separators.
        return StringUtils2.join(lines.map { it.replace(" ", "\u00A0") /* non-breaking space */ }, " | ")
    }
    //endregion


    companion object
}
