/*
 * An ACWorkSessionIncompleteException that carries the list of visit goals reported as incomplete.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal

class ACCarePlan2VisitGoalIncompleteException(val incomplete: List<ACCarePlan2VisitGoal>) : ACWorkSessionIncompleteException()
