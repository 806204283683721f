package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask

/**
 * Holds a state and a list of [IACCarePlan2ServiceTask] items.
 */
open class ACCarePlan2ServiceTaskDataHolder<T : IACCarePlan2ServiceTask>(
    private val state: String,
    private val data: List<T>
) {
    /**
     * Returns the list passed in at construction, in its original order.
     */
    fun getData(): List<T> {
        return data
    }

    fun getState(): String {
        return state
    }
}
