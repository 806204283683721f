package operations

import evaluation.Resolver
import evaluation.Unwrapper
import util.secondOrNull

interface ValueOperations : Resolver, Unwrapper {

    override fun resolve(value: Any?): Any? = Resolver.ResolverHelper.normalize(this, value)

    override fun unwrap(value: Any?): Any? = Unwrapper.UnwrapperHelper.unwrapIfChanged(this, value)

    /**
     * Compares the first two values and applies the operator to the comparison result and 0, so
     * `{ left, right -> left == right }` tests equality. Values that cannot be compared (one null,
     * different types, NaN) never satisfy the operator.
     */
    fun containsList(values: List<Any?>, operator: (Int, Int) -> Boolean): Boolean {
        val comparison = compare(values.firstOrNull(), values.secondOrNull()) ?: return false
        return operator(comparison, 0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun compare(left: Any?, right: Any?): Int? = when {
        left == null && right == null -> 0
        left == null || right == null -> null
        // IEEE comparison: 0.0 equals -0.0 and NaN compares with nothing.
        left is Double && right is Double -> when {
            left < right -> -1
            left > right -> 1
            left == right -> 0
            else -> null
        }
        left is Comparable<*> && left::class == right::class -> (left as Comparable<Any>).compareTo(right)
        left == right -> 0
        else -> null
    }
}
