/*
 * Bundles care plan data for a work session. Goals, interventions and the signature are var, so
 * they can be replaced after creation, while form comments stay fixed, and every field may be
 * null.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ServiceFormComment
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature

data class ACWorkSessionDataHolder(
    var goals: List<ACCarePlan2VisitGoal>?,
    var interventions: List<ACCarePlan2VisitIntervention>?,
    var visitSignature: VisitSignature?,
    val formComments: List<ACCarePlan2ServiceFormComment>?
)
