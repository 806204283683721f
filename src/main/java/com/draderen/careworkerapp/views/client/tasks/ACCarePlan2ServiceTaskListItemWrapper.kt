/*
 * A list row holder with one nullable field per row kind (task, counter, section, sub-section)
 * plus a spacer flag, all empty by default.
 */
package com.draderen.careworkerapp.views.client.tasks

import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask

data class ACCarePlan2ServiceTaskListItemWrapper(
    val task: IACCarePlan2ServiceTask? = null,
    val counter: ACCarePlan2ServiceTaskSectionCount? = null,
    val section: String? = null,
    val subSection: String? = null,
    val isSpacer: Boolean = false,
)
