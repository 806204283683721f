package app.containment

/**
 * Same equality as ContainsChecker, but numbers are resolved to Double first.
 */
object NumericContainsChecker : (Any?, Any?) -> Boolean, NumericContainmentOps {
    // Only the first argument is inspected.
    override fun invoke(p1: Any?, p2: Any?): Boolean = containsItem(p1) { left, right ->
        left == right
    }
}
