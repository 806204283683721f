package com.draderen.careworkerapp.data_legacy.model.worksession

import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutSource
import com.draderen.careworkerapp.analytics.events.PageViewEvent.ClockOutEvent.ClockOutSource.CaseloadSource
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession

/**
 * A register for values need to perform clock out operation
 */
data class ACWorkSessionClockOutParams @JvmOverloads constructor(
    val workSession: ACWorkSession,
    val clockOutSource: ClockOutSource = CaseloadSource,
    //validate for Virtual Visit
    val shouldValidateVirtualVisit: Boolean = false,
    val client: ACClient? = null,
    val service: ACService? = null,
    val visit: ACVisit? = null
)
