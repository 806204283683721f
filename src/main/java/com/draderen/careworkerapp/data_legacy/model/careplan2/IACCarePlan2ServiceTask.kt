/*
 * Completion, comment and work session can be changed; whether the task is required and whether it
 * is valid can only be read.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

interface IACCarePlan2ServiceTask
{
    var completed: Boolean

    var comment: String?

    val isRequired: Boolean

    val isValid: Boolean

    var workSessionUuid: String?
}
