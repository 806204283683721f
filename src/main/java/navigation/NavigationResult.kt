package navigation

/**
 * The outcome a screen hands back when it closes. SUCCESS also sets RESULT_OK on an activity that
 * finishes at its graph's root.
 */
enum class NavigationResult {
    SUCCESS,
    CANCELLED
}
