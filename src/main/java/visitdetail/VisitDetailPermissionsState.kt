/*
 * Holds the visit detail permission flags, and each one defaults to denied.
 */
package visitdetail

data class VisitDetailPermissionsState(
    val canViewEditCareProviderNotes: Boolean = false
)
