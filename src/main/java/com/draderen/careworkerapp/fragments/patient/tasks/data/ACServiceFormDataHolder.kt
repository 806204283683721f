/*
 * Wraps a state string and a list of service forms.
 */
package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm

class ACServiceFormDataHolder(
    state: String,
    data: List<ACServiceForm>
) : ACCarePlan2ServiceTaskDataHolder<ACServiceForm>(state, data) {
    fun toSortedList(): List<ACServiceForm> {
        // Negating isRequired sorts required forms first, since false precedes true; ties order by
        // formTitle.
        return getData().sortedWith(compareBy({ !it.isRequired }, { it.formTitle }))
    }
}
