/*
 * Reports, on each call, whether the LOCATION_TRY_AGAIN feature flag is enabled.
 */
package com.draderen.careworkerapp.controllers.base

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

object IsUpdateLocationRequestsEnabled : () -> Boolean {
    override fun invoke(): Boolean = isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN)
}
