/*
 * Helpers for the visit screens: a facility adjustment on clients, a localized date and time-range
 * label for Compose, and rules that pick a visit hub type.
 */
package app.visit2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.datetime.LocalizedDateFormatter
import app.res.ids.Strings
import app.session.VisitHubType
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.util.DateUtil
import android.content.Context
import java.util.Date
import java.util.Locale

fun ACClient.applyFacilityDetails(visit: ACVisit?): ACClient =
    apply {
        // Only non-patient visits copy facility details; a null visit leaves the client unchanged,
        // and the same instance is returned.
        if (visit != null && !visit.clientType.equals("patient")) {
            setFacilityDetails(visit)
        }
    }

@Composable
fun formatTimePeriod(
    from: Date?,
    to: Date?
): String? {
    if (from == null) return null

    val context = LocalContext.current
    val res = context.resources
    val locale = context.currentLocale()

    val fromTimeStr =
        LocalizedDateFormatter.formatTimeLocalized(from, context, locale)
    val toTimeStr = to?.let { LocalizedDateFormatter.formatTimeLocalized(it, context, locale) } ?: ""

    var timeStr = res.getString(Strings.timePeriodFormat, fromTimeStr, toTimeStr)

    // A missing end gives 0 days; when DateUtil.daysBetween is positive the count is added through
    // durationFormat.
    val toDaysShort = to?.let { DateUtil.daysBetween(from, it) } ?: 0
    if (toDaysShort > 0) {
        timeStr = res.getString(Strings.durationFormat, timeStr, toDaysShort)
    }

    val dateStr = LocalizedDateFormatter.formatDateLocalized(from, context, locale)

    // The date sits on the first line and the time range on the second.
    return "$dateStr \n$timeStr"
}

@Composable
private fun Context.currentLocale(): Locale =
    resources.configuration.locales[0]

fun ACVisit.resolveVisitType(flagEnabled: Boolean): VisitHubType {
    // Branch order matters: facility clients win, and a facility id with virtual care beats the
    // plain facility-client case.
    return when {
        clientType.equals("facility") -> VisitHubType.FACILITY
        facilityId != null && allowsVirtualCare(flagEnabled) -> VisitHubType.FACILITY_CLIENT_VIRTUAL
        facilityId != null -> VisitHubType.FACILITY_CLIENT
        allowsVirtualCare(flagEnabled) -> VisitHubType.VIRTUAL
        else -> VisitHubType.DEFAULT
    }
}

/**
 * All three must hold: flag on, client type not facility, and the service code allowing virtual
 * care.
 */
fun ACVisit.allowsVirtualCare(flagEnabled: Boolean): Boolean {
    return flagEnabled && "facility" != clientType &&
            serviceCode.allowVirtualCare()
}
