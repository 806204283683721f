/*
 * Works out display flags for one care plan visit intervention from the visit state, the
 * intervention's status and the other entries in its list that share its intervention id. The
 * secondary constructor fills each flag by calling the predicate methods in turn. Equality and
 * hashing compare all five flags.
 */
package careplan.intervention

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

class InterventionViewConfig (
    state: String = "incomplete",
    isLast: Boolean = true,
    isMultiple: Boolean = false,
    isAddable: Boolean = false,
    isRemovable: Boolean = false
){
    var state: String = state
        private set
    var isLast: Boolean = isLast
        private set
    var isMultiple: Boolean = isMultiple
        private set
    var isAddable: Boolean = isAddable
        private set
    var isRemovable: Boolean = isRemovable
        private set

    /**
     * Each flag is computed from the entry and its list. Adding and removing both need the visit
     * state "in_progress".
     */
    constructor(state: String, data: ACCarePlan2VisitIntervention, dataList: List<ACCarePlan2VisitIntervention>) : this() {
        this.state = state
        this.isLast = isLastPosition(data, dataList)
        this.isMultiple = hasPreviousPosition(data)
        this.isAddable = isAddableFor(state, data, dataList)
        this.isRemovable = isRemovableFor(state, data, dataList)
    }

    fun isAddableFor(state: String, data: ACCarePlan2VisitIntervention, dataList: List<ACCarePlan2VisitIntervention>) =
        state == "in_progress" &&
                data.status == ACCarePlan2VisitIntervention.InterventionStatus.DONE &&
                (data.completed) && isLastPosition(data, dataList)

    /**
     * Only entries with the same interventionId count. For example, with entries at positions 0
     * and 1, the one at 1 is last and the one at 0 is not. An empty list gives true.
     */
    fun isLastPosition(data: ACCarePlan2VisitIntervention, dataList: List<ACCarePlan2VisitIntervention>) =
        dataList.none { it.interventionId == data.interventionId && it.position > data.position }

    /**
     * Position 0 is the first occurrence. Any position of 1 or more marks a repeated entry.
     */
    fun hasPreviousPosition(data: ACCarePlan2VisitIntervention) = data.position > 0

    /**
     * Adding requires DONE and completed, while removing requires neither, so a config is never
     * both addable and removable.
     */
    fun isRemovableFor(state: String, data: ACCarePlan2VisitIntervention, dataList: List<ACCarePlan2VisitIntervention>) =
        !data.isRequired &&
                state == "in_progress" &&
                !data.completed && data.status != ACCarePlan2VisitIntervention.InterventionStatus.DONE &&
                data.isAdHoc && isLastPosition(data, dataList)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterventionViewConfig) return false
        return state == other.state &&
                isLast == other.isLast &&
                isMultiple == other.isMultiple &&
                isAddable == other.isAddable &&
                isRemovable == other.isRemovable
    }

    /**
     * Uses the same fields as equals, combined with multiplier 31, so equal configs hash alike.
     */
    override fun hashCode(): Int =
        (((state.hashCode() * 31 + isLast.hashCode()) * 31 + isMultiple.hashCode()) * 31 + isAddable.hashCode()) * 31 +
                isRemovable.hashCode()

    override fun toString(): String =
        "ACCarePlan2VisitInterventionViewConfig(state=$state, isLast=$isLast, isMultiple=$isMultiple" +
                ", isAddable=$isAddable, isRemovable=$isRemovable)"
}
