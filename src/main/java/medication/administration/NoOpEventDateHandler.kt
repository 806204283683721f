/*
 * Default EventDate callback, a getter returning a lambda that ignores the date.
 */
package medication.administration

import java.time.LocalDate

internal val NoOpEventDateHandler: (LocalDate) -> Unit
    get() = { }
