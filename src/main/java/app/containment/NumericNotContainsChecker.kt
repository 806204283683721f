package app.containment

/**
 * Negates NumericContainsChecker, including matches decided by a registered set.
 */
object NumericNotContainsChecker : (Any?, Any?) -> Boolean, NumericContainmentOps {
    // Only the first argument is inspected.
    override fun invoke(p1: Any?, p2: Any?): Boolean = !containsItem(p1) { left, right ->
        left == right
    }
}
