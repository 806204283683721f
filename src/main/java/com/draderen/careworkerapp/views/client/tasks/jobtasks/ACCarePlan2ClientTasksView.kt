/*
 * A header for the client-tasks list section that shows a count chip and serves as the view for a
 * job-task presenter. Setup styles the header in one of two ways, depending on the
 * CLEARER_INTERVENTION_STATUS flag, and then clears the count. The presenter is stored by
 * setPresenter and is only used later, when the view is tapped, to ask for a refresh. Loading
 * state controls whether the whole section is shown, and setCount turns a count into the chip
 * label.
 */
package com.draderen.careworkerapp.views.client.tasks.jobtasks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.views.widgets.list.ACListSectionView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.contract.JobTaskPresenter
import app.contract.JobTaskView
import app.httperror.ErrorHandlerFactory

class ACCarePlan2ClientTasksView : ACListSectionView, JobTaskView<JobTaskPresenter> {

    private lateinit var presenter: JobTaskPresenter
    constructor(context: Context) : super(context) { setupViews() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { setupViews() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupViews() }

    private fun setupViews() {
        // The flag is read once, at construction, so changing it later does not restyle a view
        // that already exists. The flagged branch also sets the text font, text colour and
        // background, while the other branch only swaps the icon and chip text colour.
        if (isEnabled(FeatureFlag2.CLEARER_INTERVENTION_STATUS)) {
            binding.sectionLayout.visibility = View.VISIBLE
            sectionLabel = context.getString(R.string.client_tasks)
            binding.sectionTextView.setTextColor(context.resources.getColor(R.color.shades_900, null))
            binding.sectionTextView.setCustomFont(context, context.getString(R.string.roboto_regular))
            binding.sectionLayout.setBackgroundColor(context.resources.getColor(R.color.white, null))
            binding.counterView.setChipTextColor(context.resources.getColor(R.color.shades_900, null))
            sectionDrawableResId = R.drawable.ic_clipboard
            countDrawableResId = R.drawable.shape_chip_orange
            // Starting with no count gives a hidden chip label when the flag is on and "-" when it
            // is off.
            setCount(null)
        } else {
            binding.sectionLayout.visibility = View.VISIBLE
            sectionLabel = context.getString(R.string.client_tasks)
            sectionDrawableResId = R.drawable.ic_menu_tasks_selected
            countDrawableResId = R.drawable.shape_chip_orange
            binding.counterView.setChipTextColor(context.resources.getColor(R.color.white,null))
            setCount(null)
        }
    }

    override fun setPresenter(presenter: JobTaskPresenter) {
        this.presenter = presenter
    }

    override fun showLoading(loading: Boolean?) {
        // A null loading value counts as not loading, so the section is hidden.
        setLoading(loading == true)
    }

    override fun showError(t: Throwable) {
        ErrorHandlerFactory.getInstance().handle(context, t)
    }

    override fun setLoading(loading: Boolean) {
        // The section is shown while loading is true and removed from layout (GONE) when it is
        // false.
        visibility = if (loading) View.VISIBLE else View.GONE
        // The presenter must have been set before the view is tapped, because reading an unset
        // lateinit property throws.
        setOnClickListener { presenter.onRefresh() }
    }

    override fun setCount(count: Int?) {
        val label: String?
        if (isEnabled(FeatureFlag2.CLEARER_INTERVENTION_STATUS)) {
            // With the flag on, both 0 and null give no label, while 5 gives "5".
            label = if (count == 0 || count == null) { null } else {
                count.toString()
            }
        } else {
            // With the flag off, 0 shows as "0" and only null shows as "-".
            label = if (count != null) {
                count.toString()
            } else {
                "-"
            }
        }
        countLabel = label
    }
}
