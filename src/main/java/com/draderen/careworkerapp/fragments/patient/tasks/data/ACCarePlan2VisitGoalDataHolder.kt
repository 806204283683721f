/*
 * Groups visit goals by goal type, with types in ascending natural order and each group sorted by
 * goal rank. For example, types B and A iterate A then B, because mapValues keeps the sorted key
 * order.
 */
package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal

class ACCarePlan2VisitGoalDataHolder(state: String, data: List<ACCarePlan2VisitGoal>) :
    ACCarePlan2ServiceTaskDataHolder<ACCarePlan2VisitGoal>(state, data) {

    fun toSortedMap(): Map<String, List<ACCarePlan2VisitGoal>> {
        return getData().groupBy { it.goal.type }.toSortedMap(compareBy { it }).mapValues { (_, goals) ->
            goals.sortedBy { it.goal.rank }
        }
    }
}
