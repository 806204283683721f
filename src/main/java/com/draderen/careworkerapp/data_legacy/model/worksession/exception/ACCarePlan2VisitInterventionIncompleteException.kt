/*
 * An ACWorkSessionIncompleteException that carries the list of visit interventions reported as
 * incomplete.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention

class ACCarePlan2VisitInterventionIncompleteException(val incomplete: List<ACCarePlan2VisitIntervention>) : ACWorkSessionIncompleteException()
