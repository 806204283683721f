/*
 * Tells a failed visit load, with an optional cause, apart from a missing visit.
 */
package com.draderen.careworkerapp.controllers.schedule.visit

sealed interface VisitLoaderErrorType {
    data class Error(val error: Throwable? = null) : VisitLoaderErrorType
    object NotFound : VisitLoaderErrorType
}
