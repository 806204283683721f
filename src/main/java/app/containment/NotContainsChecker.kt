package app.containment

/**
 * This is the exact negation of ContainsChecker, even when a registered set decides.
 */
object NotContainsChecker : (Any?, Any?) -> Boolean, ContainmentOps {
    // Only the first argument is inspected.
    override fun invoke(p1: Any?, p2: Any?): Boolean = !containsItem(p1) { left, right ->
        left == right
    }
}
