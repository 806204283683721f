/*
 * Lists the visit screens as NamedItem routes, each with its own name string. index is filled from
 * Strings or VisitStrings values rather than a screen position, while VisitHubRoute also carries a
 * separate routeIndex constant of 0.
 */
package app.visit

import app.clock.NamedItem
import app.res.ids.Strings

sealed class VisitRoute(override val name: String, val index: Int) : NamedItem {
    object CareProviderNotesRoute : VisitRoute("CARE_PROVIDER_NOTES", Strings.care_provider_notes)

    object FundingRoute : VisitRoute("FUNDING", Strings.funding)

    object VisitHubRoute : VisitRoute("VISIT_HUB", VisitStrings.visit_hub) {
        const val routeIndex = 0
    }

    object MedicalHistoryRoute : VisitRoute("MEDICAL_HISTORY", Strings.medical_history)

    object FormsHubRoute : VisitRoute("FORMS_HUB", Strings.forms_hub)

    object ClientCareRoute : VisitRoute("CLIENT_CARE", VisitStrings.client_care)

    object VisitDetailRoute : VisitRoute("VISIT_DETAIL", Strings.visit_detail)
}
