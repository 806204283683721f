/*
 * Defines the clock-out success analytics event, with its event name and an extras map that starts
 * empty and can be changed.
 */
package com.draderen.careworkerapp.analytics.pendo

import analytics.TrackedEvent

/**
 * The default argument builds one map per constant when the enum initialises, so every use of a
 * constant shares that map.
 */
enum class ClockEvent(
    override val event: String,
    override val extra: MutableMap<String, Any> = mutableMapOf(),
) : TrackedEvent {
    CLOCK_OUT_SUCCESS(event = "clockout_success"),
}
