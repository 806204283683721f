package com.draderen.careworkerapp.controllers.schedule.visit

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit

/**
 * What VisitLoaderActivity shows: the load in progress, the loaded visit, or why it failed.
 */
sealed interface VisitLoaderState {
    object Loading : VisitLoaderState
    data class Success(val visit: ACVisit) : VisitLoaderState
    data class Error(val error: VisitLoaderErrorType) : VisitLoaderState
}
