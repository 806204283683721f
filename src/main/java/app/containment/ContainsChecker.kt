package app.containment

/**
 * The operator is plain equality; NotContainsChecker negates this same call.
 */
object ContainsChecker : (Any?, Any?) -> Boolean, ContainmentOps {
    // Only the first argument is inspected.
    override fun invoke(p1: Any?, p2: Any?): Boolean = containsItem(p1) { left, right ->
        left == right
    }
}
