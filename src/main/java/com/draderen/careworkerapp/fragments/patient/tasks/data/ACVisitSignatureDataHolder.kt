/*
 * Wraps a state string and visit signatures with no behaviour beyond the base holder.
 */
package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature

class ACVisitSignatureDataHolder(
    state: String,
    data: List<VisitSignature>
) : ACCarePlan2ServiceTaskDataHolder<VisitSignature>(state, data)
