package com.draderen.careworkerapp.views.client.tasks

import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask

/**
 * Each list row fills only the fields it uses. The rest keep their null or false defaults.
 */
data class ACCarePlan2ServiceTaskListItemWrapper(
    val data: IACCarePlan2ServiceTask? = null,
    val counter: SectionCount? = null,
    val section: String? = null,
    val subSection: String? = null,
    val spacer: Boolean = false,
)
