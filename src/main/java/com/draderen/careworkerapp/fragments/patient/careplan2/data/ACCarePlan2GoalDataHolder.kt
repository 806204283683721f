/*
 * Groups goals by type, orders the groups by type name and orders the goals inside each group by
 * ascending rank.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal

class ACCarePlan2GoalDataHolder(private val goals: List<ACCarePlan2Goal>) {

    fun sortedGoalsByType(): Map<String, List<ACCarePlan2Goal>> {
        return goals.groupBy { it.type }
                .toSortedMap(compareBy { it })
                .mapValues {
                    // mapValues copies entries into an insertion-ordered map, so the type order
                    // set by toSortedMap survives.
                    it.value.sortedBy { goal -> goal.rank }
                }
    }

}
