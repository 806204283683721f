/*
 * Shows the clock-in/out banner only when the config and visit are both present, the feature flag
 * is on, the visit type is not virtual and the facility settings in the config allow it; any
 * failed check returns false.
 */
package app.provider

import app.session.VisitHubType
import app.visit2.resolveVisitType
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

/**
 * Decides whether the clock in/out notification banner should be displayed.
 */
class BannerVisibility {

    fun shouldShowBanner(
        config: ClockInOutNotificationConfig?,
        isFacilityMode: Boolean,
        visit: ACVisit?
    ): Boolean {

        if (config == null || visit == null) return false
        if (!FeatureFlag2.CLOCK_IN_OUT_BANNER.isEnabled()) return false

        // Determine visit type
        val visitType = visit.resolveVisitType(isFacilityMode)
        // A virtual visit never shows the banner, whatever the config says.
        if (visitType == VisitHubType.VIRTUAL) return false

        // Check config-driven visibility for physical visits
        if (visit.isFacility() && config.isFacilityNone()) return false
        // A corresponding facility visit needs the config to allow both facility and corresponding
        // visits.
        if (visit.isCorrespondingFacilityVisit() && !config.isFacilityAndCorresponding()) return false

        return true
    }
}
