/*
 * Holds one list row: section header, sub-section header or data.
 */
package app.sectionlist

data class ACSectionListItemWrapper<T>(

    val data: T? = null,

    val section: String? = null,

    val subSection: String? = null

)
