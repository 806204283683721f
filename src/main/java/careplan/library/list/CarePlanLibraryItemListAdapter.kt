/*
 * Shows care plan library entries in a RecyclerView as a sectioned list, mixing sub-section header
 * rows with diagnosis, goal and intervention rows. getViewType gives each position a numeric type:
 * a wrapper with a subSection becomes a header, and otherwise the concrete class of its data
 * decides. createItemViewHolder inflates the layout for that type. bindItem works the type out
 * again and passes the row to a helper that fills the view and gives it the adapter's listeners.
 * When a row leaves the window, its pending callbacks are cleared.
 */
package careplan.library.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryIntervention
import app.careplan.library2.CarePlanLibraryItem
import app.sectionlist.ACSectionListItemWrapper
import app.sectionlist.SelectableRecyclerAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.ICarePlanLibraryItemAddClickListener
import com.draderen.careworkerapp.views.client.careplan2.library.items.CarePlanLibraryDiagnosesView
import com.draderen.careworkerapp.views.client.careplan2.library.items.CarePlanLibraryGoalView
import com.draderen.careworkerapp.views.client.careplan2.library.items.CarePlanLibraryInterventionView
import com.draderen.careworkerapp.views.widgets.list.ACListSubSectionView
import app.links.ExternalLinkListener

/**
 * Each list entry is a wrapper that acts as a header when subSection is set, or as an item row
 * carrying data of type T.
 */
class CarePlanLibraryItemListAdapter<T : CarePlanLibraryItem> : SelectableRecyclerAdapter<ACSectionListItemWrapper<T>>() {

    companion object {}

    private class SubSectionViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val subSectionView: ACListSubSectionView = view.findViewById(R.id.sub_section_view)
    }

    private class DiagnosisViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val diagnosesView: CarePlanLibraryDiagnosesView = view.findViewById(R.id.care_plan_library_diagnosis_view)
    }

    private class GoalViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val goalView: CarePlanLibraryGoalView = view.findViewById(R.id.care_plan_library_goal_view)
    }

    private class InterventionViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        val interventionView: CarePlanLibraryInterventionView = view.findViewById(R.id.care_plan_library_intervention_view)
    }

    /**
     * Both listeners are copied into the row views at bind time, so a change only reaches rows
     * bound afterwards.
     */
    var externalLinkListener: ExternalLinkListener? = null
    var addClickListener: ICarePlanLibraryItemAddClickListener? = null

    /**
     * Codes 1 to 4 must match the cases in createItemViewHolder and bindItem. For example, a
     * wrapper whose subSection is "Mobility" returns 1 whatever its data holds.
     */
    override fun getViewType(position: Int): Int {
        val wrapper = getItem(position) as ACSectionListItemWrapper<T>
        if (wrapper.subSection != null) {
            return 1
        } else {
            val item = wrapper.data as CarePlanLibraryItem
            // Data of any other class falls back to the base type, which none of the cases in
            // bindItem handle.
            return when (item) {
                is CarePlanLibraryDiagnosis -> 2
                is CarePlanLibraryGoal -> 3
                is CarePlanLibraryIntervention -> 4
                else -> super.getViewType(position)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectableRecyclerAdapter.ViewHolder {
        return when(viewType) {
            1 -> SubSectionViewHolder(inflate(parent, R.layout.list_item_careplan2_sub_section))
            2 -> DiagnosisViewHolder(inflate(parent, R.layout.list_item_care_plan_library_diagnosis))
            3 -> GoalViewHolder(inflate(parent, R.layout.list_item_care_plan_library_goal))
            4 -> InterventionViewHolder(inflate(parent, R.layout.list_item_care_plan_library_intervention))
            else -> super.createViewHolder(parent, viewType) as SelectableRecyclerAdapter.ViewHolder
        }
    }

    /**
     * The type comes from the position again, so each holder cast depends on the holder having
     * been created for that same type code.
     */
    override fun bindItem(holder: SelectableRecyclerAdapter.ViewHolder, wrapper: ACSectionListItemWrapper<T>?, position: Int) {
        when(getViewType(position)) {
            1 -> {
                // Only the subSection string is shown on a header row; its data is not read.
                bindSubSection(holder as SubSectionViewHolder, wrapper?.subSection)
            }
            2 -> {
                bindDiagnosis(holder as DiagnosisViewHolder, wrapper?.data as CarePlanLibraryDiagnosis)
            }
            3 -> {
                bindGoal(holder as GoalViewHolder, wrapper?.data as CarePlanLibraryGoal)
            }
            4 -> {
                bindIntervention(holder as InterventionViewHolder, wrapper?.data as CarePlanLibraryIntervention)
            }
        }
    }

    private fun bindSubSection(holder: SubSectionViewHolder, sectionName: String?) {
        holder.subSectionView.subSectionLabel = sectionName
    }

    /**
     * The listener is set again on every bind because views are recycled, so each bound row points
     * at the adapter's current listener.
     */
    private fun bindDiagnosis(holder: DiagnosisViewHolder, diagnosis: CarePlanLibraryDiagnosis) {
        holder.diagnosesView.bindItem(diagnosis)
        holder.diagnosesView.onAddButtonListener = addClickListener
    }

    private fun bindGoal(holder: GoalViewHolder, goal: CarePlanLibraryGoal) {
        holder.goalView.bindGoal(goal)
        holder.goalView.onAddButtonListener = addClickListener
    }

    /**
     * The only row that gets externalLinkListener is the intervention row.
     */
    private fun bindIntervention(holder: InterventionViewHolder, item: CarePlanLibraryIntervention) {
        holder.interventionView.bindIntervention(item)
        holder.interventionView.externalLinkListener = externalLinkListener
        holder.interventionView.onAddButtonListener = addClickListener
    }

    /**
     * Item rows have their pending callbacks cleared before the base class handles the detach;
     * header rows have nothing to clear.
     */
    override fun onViewDetachedFromWindow(holder: SelectableRecyclerAdapter.ViewHolder) {
        if (holder is GoalViewHolder) {
            holder.goalView.clearPendingCallbacks()
        } else if(holder is InterventionViewHolder) {
            holder.interventionView.clearPendingCallbacks()
        } else if (holder is DiagnosisViewHolder) {
            holder.diagnosesView.clearPendingCallbacks()
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * The parameter called viewType takes a layout resource id here. Passing false keeps the view
     * out of parent so that RecyclerView can attach it itself.
     */
    private fun inflate(parent: ViewGroup, viewType: Int) : View {
        return LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    }
}
