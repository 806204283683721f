/*
 * Holds a list of diagnoses and returns a new list ordered by ascending rank, leaving the held
 * list unchanged.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis

class ACCarePlan2DiagnosisDataHolder(private val diagnoses: List<ACCarePlan2Diagnosis>) {

    fun sortedDiagnoses(): List<ACCarePlan2Diagnosis> = diagnoses.sortedBy { it.rank }
}
