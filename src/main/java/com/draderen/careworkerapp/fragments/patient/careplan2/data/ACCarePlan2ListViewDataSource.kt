/*
 * Bundles the care plan configuration with the diagnosis, goal and intervention holders, so one
 * value carries everything a list view reads.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2.data

import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config

data class ACCarePlan2ListViewDataSource(
        val config: ACCarePlan2Config,
        val diagnoses: ACCarePlan2DiagnosisDataHolder,
        val goals: ACCarePlan2GoalDataHolder,
        val interventions: ACCarePlan2InterventionDataHolder
)
