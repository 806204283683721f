/*
 * Default EventTime callback, a getter returning a lambda that ignores the time.
 */
package medication.administration

import java.time.LocalTime

internal val NoOpEventTimeHandler: (LocalTime) -> Unit
    get() = { }
