/*
 * Visit permission flags: unscheduled visits allowed, tag viewing off, unless stated.
 */
package visitdetail

data class PermissionsState(
    val createUnscheduledVisits: Boolean = true,
    val viewVisitTags: Boolean = false
)
