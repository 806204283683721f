/*
 * Reports whether the CLOCK_IN_OUT_BANNER feature flag is on, checking again on every call.
 */
package com.draderen.careworkerapp.controllers.base

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

object IsWarningBannerEnabled : () -> Boolean {
    override fun invoke(): Boolean {
        return isEnabled(FeatureFlag2.CLOCK_IN_OUT_BANNER);
    }
}
