/*
 * Shows a care plan as a RecyclerView list of sections, sub-sections, diagnoses, goals and
 * interventions, and keeps section headers pinned to the top. loadDataSource hands the data source
 * to a CarePlan2RowBuilder, which flattens it into wrapper rows that then go to replaceItems. A
 * row's type number depends on which wrapper field is set and on the class of its data.
 * createItemViewHolder and bindItem use the same numbers, so their casts match. The sticky-header
 * callbacks search back from a position for the nearest section row and show its label, while
 * listener and canEdit are copied onto each item view as it is bound.
 */
package careplan.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sectionlist.ACSectionListItemWrapper
import app.sectionlist.SelectableRecyclerAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource
import com.draderen.careworkerapp.views.client.careplan2.diagnoses.ACCarePlan2DiagnosisView
import com.draderen.careworkerapp.views.client.careplan2.goals.ACCarePlan2GoalView
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2InterventionView
import com.draderen.careworkerapp.views.widgets.list.ACListSectionView
import com.draderen.careworkerapp.views.widgets.list.ACListSubSectionView
import com.draderen.careworkerapp.views.widgets.list.StickyHeaderItemDecoration

/**
 * Type numbers used throughout: 1 section, 2 sub-section, 3 diagnosis, 4 goal, 5 intervention, 0
 * anything else.
 */
class CarePlan2Adapter(context: Context) : SelectableRecyclerAdapter<ACSectionListItemWrapper<IACCarePlan2Item>>(), StickyHeaderItemDecoration.StickyHeaderListener {

    companion object {}

    // region Private Nested Type

    private class SectionHolder(view: View) : ViewHolder(view) {

        // region Public Members

        val sectionView: ACListSectionView = view.findViewById<ACListSectionView>(R.id.section_view)!!

        // endregion
    }

    private class SubSectionHolder(view: View) : ViewHolder(view) {

        // region Public Members

        val subSectionView: ACListSubSectionView = view.findViewById<ACListSubSectionView>(R.id.sub_section_view)!!

        // endregion
    }

    private class DiagnosisHolder(view: View) : ViewHolder(view) {

        // region Public Members

        val diagnosisView: ACCarePlan2DiagnosisView = view.findViewById<ACCarePlan2DiagnosisView>(R.id.diagnosis_view)!!

        // endregion
    }

    private class GoalHolder(view: View) : ViewHolder(view) {

        // region Public Members

        val goalView: ACCarePlan2GoalView = view.findViewById<ACCarePlan2GoalView>(R.id.goal_view)!!

        // endregion
    }
    
    private class InterventionHolder(view: View) : ViewHolder(view) {

        // region Public Members

        val interventionView: ACCarePlan2InterventionView = view.findViewById<ACCarePlan2InterventionView>(R.id.intervention_view)!!

        // endregion
    }

    // endregion

    // region Members

    private val rowBuilder: CarePlan2RowBuilder = CarePlan2RowBuilder(context)
    /**
     * Read only inside the bind methods, so changing it reaches rows bound afterwards, not views
     * already on screen.
     */
    var listener: CarePlan2ItemListener? = null
    /**
     * Copied onto each item view as it is bound, so rows already showing keep the old value until
     * they are rebound.
     */
    private var canEdit: Boolean = false

    // endregion

    // region Public Properties

    var canEditProperty: Boolean
        get() = canEdit
        set(value) { canEdit = value }

    // endregion

    // region StickyHeaderListener Implementation

    override fun isStickyHeader(position: Int): Boolean {
        // Only section rows (type 1) are pinned; sub-section rows scroll normally.
        return getViewType(position) == 1
    }

    /**
     * The pinned header is always inflated from the section row layout, which is why bindHeader
     * can look up section_view on it.
     */
    override fun getHeaderLayoutResId(position: Int): Int {
        return R.layout.list_item_careplan2_section
    }

    /**
     * Example: with a section at row 0 followed by two diagnoses, item 2 checks row 2 and then row
     * 1, then stops at row 0 and returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = itemPosition

        // Walk back until a section header is found, falling back to the first row
        while (!this.isStickyHeader(headerPosition)) {
            headerPosition -= 1

            // Stepping past the first row without finding a section happens when row 0 is not a
            // section, for example when diagnoses are hidden and the list starts some other way,
            // and it falls back to 0.
            if (headerPosition < 0) {
                return 0
            }
        }

        return headerPosition
    }

    override fun bindHeader(parent: RecyclerView, header: View, headerPosition: Int) {
        // A fresh holder wraps the header view on every call, and it reuses the same label binding
        // as in-list section rows.
        val holder = SectionHolder(header)
        val item = getItem(headerPosition)

        bindSectionLabel(holder, item.section)
    }

    // endregion

    // region Protected Adapter Implementation

    override fun getViewType(position: Int): Int {
        // Section is checked before subSection, so a wrapper with both set counts as a section.
        val item = getItem(position)

        if (item.section != null) {
            return 1
        } else if (item.subSection != null) {
            return 2
        } else {
            val data = item.data

            when (data) {
                is ACCarePlan2Diagnosis -> return 3
                is ACCarePlan2Goal -> return 4
                is ACCarePlan2Intervention -> return 5
                else ->
                    return 0
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            1 -> return SectionHolder(inflateItem(parent, R.layout.list_item_careplan2_section))
            2 -> return SubSectionHolder(inflateItem(parent, R.layout.list_item_careplan2_sub_section))
            3 -> return DiagnosisHolder(inflateItem(parent, R.layout.list_item_careplan2_diagnosis))
            4 -> return GoalHolder(inflateItem(parent, R.layout.list_item_careplan2_goal))
            5 -> return InterventionHolder(inflateItem(parent, R.layout.list_item_careplan2_intervention))
        }

        // An unknown type gets a holder that wraps the parent itself rather than an inflated row,
        // and bindItem binds nothing for it.
        return ViewHolder(parent)
    }

    override fun bindItem(holder: ViewHolder, item: ACSectionListItemWrapper<IACCarePlan2Item>, position: Int) {
        // The type is recomputed from position instead of read from the holder. The casts below
        // rely on it matching the number createItemViewHolder used for this row.
        val viewType = getViewType(position)

        when (viewType) {
            1 ->
                bindSectionLabel(holder as SectionHolder, item.section)
            2 ->
                bindSubSectionLabel(holder as SubSectionHolder, item.subSection)
            3 ->
                bindDiagnosis(holder as DiagnosisHolder, item.data as ACCarePlan2Diagnosis)
            4 -> {
                bindGoal(holder as GoalHolder, item.data as ACCarePlan2Goal)
            }
            5 -> {
                bindIntervention(holder as InterventionHolder, item.data as ACCarePlan2Intervention)
            }
        }
    }

    // endregion

    // region Public Methods

    fun loadDataSource(dataSource: ACCarePlan2ListViewDataSource) {

        // The builder must hold the new data before buildRows runs, because buildRows reads only
        // the builder's stored state.
        rowBuilder.loadDataSource(dataSource)

        // The whole list is rebuilt from scratch on every load rather than updated in place.
        this.replaceItems(rowBuilder.buildRows())
    }

    // endregion

    // region Private Methods

    private fun inflateItem(parent: ViewGroup, layoutResId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    }

    private fun bindSectionLabel(holder: SectionHolder, label: String?) {
        holder.sectionView.sectionLabel = label
    }

    private fun bindSubSectionLabel(holder: SubSectionHolder, label: String?) {
        holder.subSectionView.subSectionLabel = label
    }

    private fun bindDiagnosis(holder: DiagnosisHolder, diagnosis: ACCarePlan2Diagnosis) {
        holder.diagnosisView.bind(diagnosis)
        // Assigned after bind, so the listener and edit flag always replace whatever a recycled
        // view held for a previous row.
        holder.diagnosisView.listener = listener
        holder.diagnosisView.canEdit = canEdit
    }

    private fun bindGoal(holder: GoalHolder, goal: ACCarePlan2Goal) {
        holder.goalView.bind(goal)
        holder.goalView.listener = listener
        holder.goalView.canEdit = canEdit
    }

    private fun bindIntervention(holder: InterventionHolder, intervention: ACCarePlan2Intervention) {
        holder.interventionView.bindIntervention(intervention)
        holder.interventionView.listener = listener
        holder.interventionView.canEdit = canEdit
    }

    // endregion
}
