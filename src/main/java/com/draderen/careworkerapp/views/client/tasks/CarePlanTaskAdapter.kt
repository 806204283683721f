/*
 * Feeds the rows built by CarePlanRowBuilder into a selectable RecyclerView adapter and binds each
 * row to the view for its kind. Every data change goes through setDataSource or setDataHolder,
 * which update the builder and then replace the whole item list with freshly built rows. A row's
 * view type is derived from the wrapper's fields in getViewType. That same number selects both the
 * layout inflated in createItemViewHolder and the bind method in bindItem, so the three places
 * must agree. Task views receive the builder's current section state and the adapter's listener at
 * bind time.
 */
package com.draderen.careworkerapp.views.client.tasks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sectionlist.SelectableRecyclerAdapter
import careplan.intervention.InterventionViewConfig
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource
import com.draderen.careworkerapp.views.client.tasks.forms.ACServiceFormView
import com.draderen.careworkerapp.views.client.tasks.goals.ACCarePlan2VisitGoalView
import com.draderen.careworkerapp.views.client.tasks.interventions.ACCarePlan2VisitInterventionView
import com.draderen.careworkerapp.views.client.tasks.visitsignature.ACCarePlan2VisitSignatureView
import com.draderen.careworkerapp.views.widgets.list.ACListSectionView
import com.draderen.careworkerapp.views.widgets.list.ACListSubSectionView

/**
 * Adapter that displays the care plan tasks (forms, interventions, goals, signatures)
 * with sections grouped by category.
 *
 * View types are:
 *
 * 1 - Section header
 * 2 - Sub-section header (category label)
 * 3 - Forms
 * 4 - Interventions
 * 5 - Goals
 * 6 - Signatures
 * 7 - Spacer
 */
class CarePlanTaskAdapter(context: Context) : SelectableRecyclerAdapter<ACCarePlan2ServiceTaskListItemWrapper>() {

    companion object {
        /**
         * Sized for the eight type values 0 through 7 that getViewType can return.
         */
        const val VIEW_TYPE_COUNT = 8
    }

    private val rowBuilder = CarePlanRowBuilder(context)

    /**
     * Handed to each task view every time it is bound, so a change here reaches only rows bound
     * afterwards.
     */
    var listener: ClientTasksView? = null
    /**
     * Read only when a form row is bound; rows already on screen keep the value they were bound
     * with until they are rebound.
     */
    var editable = false

    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder,
        item: ACCarePlan2ServiceTaskListItemWrapper, position: Int) {
        // Types 7 (spacer) and 0 need no binding and fall through. Each cast relies on getViewType
        // having matched the same field or task class.
        when (getViewType(position)) {

            1 -> bindSection(holder as SectionViewHolder, item.section, item.counter)
            2 -> bindSubSection(holder as SubSectionViewHolder, item.subSection)
            3 -> bindServiceForm(holder as ServiceFormViewHolder, item.task as ACServiceForm)
            4 -> bindVisitIntervention(holder as InterventionViewHolder, item.task as ACCarePlan2VisitIntervention)
            5 -> bindVisitGoal(holder as GoalViewHolder, item.task as ACCarePlan2VisitGoal)
            6 -> bindVisitSignature(holder as SignatureViewHolder, item.task as VisitSignature)
        }
    }

    fun setDataSource(dataSource: ACCarePlan2ServiceTaskListViewDataSource) {
        rowBuilder.updateFromDataSource(dataSource)
        // Rebuilds every section, so the whole list is replaced even when only one value changed.
        replaceItems(rowBuilder.buildRows())
    }

    /**
     * Updates only the section this holder belongs to; the other sections are rebuilt from data
     * the builder already holds.
     */
    fun <T : IACCarePlan2ServiceTask> setDataHolder(holder: ACCarePlan2ServiceTaskDataHolder<T>) {
        rowBuilder.applyDataHolder(holder)
        replaceItems(rowBuilder.buildRows())
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {
        return when (viewType) {

            1 -> SectionViewHolder(inflate(parent, R.layout.list_item_careplan2_section))
            2 -> SubSectionViewHolder(inflate(parent, R.layout.list_item_careplan2_sub_section))
            3 -> ServiceFormViewHolder(inflate(parent, R.layout.list_item_service_form))
            4 -> InterventionViewHolder(inflate(parent, R.layout.list_item_careplan2_visit_intervention))
            5 -> GoalViewHolder(inflate(parent, R.layout.list_item_careplan2_visit_goal))
            6 -> SignatureViewHolder(inflate(parent, R.layout.list_item_visit_signature))
            7 -> SpacerViewHolder(inflate(parent, R.layout.list_item_careplan2_spacer))
            else -> SelectableRecyclerAdapter.ViewHolder(parent)
        }
    }

    /**
     * Checks run in order: the spacer flag wins over everything, then a section title, then a
     * sub-section label, and only then the task's class. The builder puts no-data text in the same
     * argument slot as category labels, so both render as type 2 rows.
     */
    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        return when {

            item.isSpacer -> 7
            item.section != null -> 1
            item.subSection != null -> 2
            item.task is ACCarePlan2VisitGoal -> 5
            item.task is ACCarePlan2VisitIntervention -> 4
            item.task is ACServiceForm -> 3
            item.task is VisitSignature -> 6
            else -> 0
        }
    }

    private fun inflate(group: ViewGroup, layoutId: Int): View = LayoutInflater.from(group.context).inflate(layoutId, group, false);

    /**
     * Forms receive the forms section state and the editable flag. The listener is reassigned on
     * every bind because RecyclerView reuses holders across rows.
     */
    private fun bindServiceForm(holder: ServiceFormViewHolder, form: ACServiceForm) {
        holder.serviceFormView.bindForm(form, rowBuilder.getFormState(), editable)
        holder.serviceFormView.listener = this.listener
    }

    /**
     * Each intervention view gets the flattened list of all interventions across categories,
     * recomputed on every bind.
     */
    private fun bindVisitIntervention(holder: InterventionViewHolder, intervention: ACCarePlan2VisitIntervention) {
        holder.interventionView.bind(intervention,
            InterventionViewConfig(rowBuilder.getInterventionsState(), intervention,
                rowBuilder.getInterventionsByCategory().values.flatten()))
        holder.interventionView.listener = this.listener
    }

    private fun bindVisitGoal(holder: GoalViewHolder, goal: ACCarePlan2VisitGoal) {
        holder.goalView.bindGoal(goal, rowBuilder.getGoalsState())
        holder.goalView.listener = this.listener
    }

    private fun bindVisitSignature(holder: SignatureViewHolder, signature: VisitSignature) {
        holder.signatureView.bind(signature, rowBuilder.getSignatureConfig().signatureName, rowBuilder.getFormState())
        holder.signatureView.listener = this.listener
    }

    private fun bindSection(holder: SectionViewHolder, section: String?, counter: ACCarePlan2ServiceTaskSectionCount?) {
        holder.sectionView.sectionLabel = section
        holder.bindCount(counter)
    }

    private fun bindSubSection(holder: SubSectionViewHolder, subSection: String?) {
        holder.subSectionView.subSectionLabel = subSection
    }

    private class ServiceFormViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        /**
         * The !! throws if the inflated layout lacks this id, so each layout must stay paired with
         * its holder.
         */
        val serviceFormView: ACServiceFormView = view.findViewById<ACServiceFormView>(R.id.service_form_view)!!
    }

    private class InterventionViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val interventionView: ACCarePlan2VisitInterventionView =
            view.findViewById<ACCarePlan2VisitInterventionView>(R.id.visit_intervention_view)!!
    }

    private class GoalViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val goalView: ACCarePlan2VisitGoalView = view.findViewById<ACCarePlan2VisitGoalView>(R.id.visit_goal_view)!!
    }

    private class SectionViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val sectionView: ACListSectionView = view.findViewById<ACListSectionView>(R.id.section_view)!!

        /**
         * A null counter clears the count label.
         */
        fun bindCount(counter: ACCarePlan2ServiceTaskSectionCount?) {
            if (counter != null) {
                sectionView.countLabel = formatCount(counter.state, counter.completed, counter.total)
                sectionView.countDrawableResId = chipDrawable(counter.state, counter.isValid)
            } else {
                sectionView.countLabel = null
            }
        }

        /**
         * For example, 2 of 5 completed shows "5" while the state is "incomplete" and "2/5" for
         * any other state.
         */
        private fun formatCount(state: String, completed: Int, total: Int): String {
            return if (state == "incomplete") "$total" else "$completed/$total"
        }

        /**
         * Only "in_progress" sections get a coloured chip, green when every item is valid and red
         * otherwise; any other state is grey. An empty in-progress section shows green because its
         * isValid is true.
         */
        private fun chipDrawable(state: String, isValid: Boolean): Int {
            return if (state == "in_progress") {
                chipColor(isValid)
            } else R.drawable.shape_chip_grey
        }

        private fun chipColor(isValid: Boolean): Int {
            return if (isValid) {
                R.drawable.shape_chip_green
            } else R.drawable.shape_chip_red
        }
    }

    private class SubSectionViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val subSectionView: ACListSubSectionView = view.findViewById<ACListSubSectionView>(R.id.sub_section_view)!!
    }

    private class SignatureViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val signatureView: ACCarePlan2VisitSignatureView = view.findViewById<ACCarePlan2VisitSignatureView>(R.id.visit_signature_view)!!
    }

    /**
     * Spacer rows have no views to look up or bind.
     */
    private class SpacerViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view)
}
