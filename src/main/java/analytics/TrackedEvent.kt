/*
 * An analytics event as an event name string plus a map of extra values by key.
 */
package analytics

interface TrackedEvent {
    val event: String
    val extra: Map<String, Any>
}
