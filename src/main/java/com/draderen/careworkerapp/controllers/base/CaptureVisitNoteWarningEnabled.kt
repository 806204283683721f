/*
 * Exposes the capture-visit-note-in-warning feature flag as a no-argument Boolean function that
 * queries the flag on each invocation.
 */
package com.draderen.careworkerapp.controllers.base

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

internal object CaptureVisitNoteWarningEnabled : () -> Boolean {

    override fun invoke(): Boolean = FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING.isEnabled()
}
