/*
 * Holds a section header's completed and total counts, its state and its validity.
 */
package com.draderen.careworkerapp.views.client.tasks

data class ACCarePlan2ServiceTaskSectionCount(var completed: Int, var total: Int, var state: String,
    var isValid: Boolean)
