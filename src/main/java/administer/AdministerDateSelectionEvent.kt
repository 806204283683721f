package administer

import java.time.LocalDate

/**
 * What the administer date selection screen sends to its view model.
 */
sealed class AdministerDateSelectionEvent {
    data class DateSelected(val date: LocalDate) : AdministerDateSelectionEvent()
}
