/*
 * Does the same containment test as ContainmentOps, but looks sets up in NumericZero.numeric
 * instead. It also turns numbers into Doubles before the fallback comparison. A missing first or
 * second entry becomes EmptyMarker.value rather than null.
 */
package app.containment

import util.ListUtils

interface NumericContainmentOps : ContainmentOps {
    /**
     * Int 3 and Long 3L both become 3.0, so they match in containsList.
     */
    override fun resolve(value: Any?): Any? =
        if (value is Number) value.toDouble() else value

    override fun containsItem(value: Any?, operator: (Int, Int) -> Boolean): Boolean {
        val values = ListUtils.asList(value)
        val left = unwrap(values.firstOrDefaultMarker())
        val right = unwrap(values.secondOrDefaultMarker())

        val leftSet = NumericZero.numeric[left] as List<Any?>?
        val rightSet = NumericZero.numeric[right] as List<Any?>?

        return when {
            leftSet != null -> right in leftSet
            rightSet != null -> left in rightSet
            else -> containsList(values.map { resolve(it) }, operator)
        }
    }

    /**
     * An absent entry maps to EmptyMarker.value, so an empty list stays distinct from a list that
     * holds an actual null.
     */
    private fun List<Any?>.firstOrDefaultMarker(): Any? =
        if (isNotEmpty()) first() else EmptyMarker.value

    private fun List<Any?>.secondOrDefaultMarker(): Any? =
        if (size >= 2) this[1] else EmptyMarker.value
}
