/*
 * Groups interventions by type, orders the groups by natural string order of the type and orders
 * each group by ascending rank.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention

class ACCarePlan2InterventionDataHolder(private val interventions: List<ACCarePlan2Intervention>) {

    fun sortedInterventionsByType(): Map<String, List<ACCarePlan2Intervention>> {
        return interventions.groupBy { it.type }
                .toSortedMap(compareBy { it })
                .mapValues {
                    // The sort is stable, so interventions with equal rank keep their input order.
                    it.value.sortedBy { intervention -> intervention.rank }
                }
    }
}
