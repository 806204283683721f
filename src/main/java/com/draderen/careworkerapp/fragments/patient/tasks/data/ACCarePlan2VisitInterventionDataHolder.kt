/*
 * Groups visit interventions by intervention type, with types in ascending natural order. Within
 * each type, entries are ordered by intervention rank, and position breaks ties: two interventions
 * of rank 1 at positions 3 and 1 come out as position 1, then position 3.
 */
package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

class ACCarePlan2VisitInterventionDataHolder(state: String, data: List<ACCarePlan2VisitIntervention>) : ACCarePlan2ServiceTaskDataHolder<ACCarePlan2VisitIntervention>(state, data) {
    fun toSortedMap(): Map<String, List<ACCarePlan2VisitIntervention>> {
        return getData()
                .groupBy { it.intervention.type }
                .toSortedMap(compareBy { it })
                .mapValues { (_, interventions) ->
                    interventions.sortedWith(compareBy<ACCarePlan2VisitIntervention>({ it.intervention.rank }, { it.position }))
                }
    }
}
