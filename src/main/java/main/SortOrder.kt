package main

/** The direction in which a channel list is sorted. */
enum class SortOrder {
    ASC,
    DESC
}
