/*
 * Tests whether the second of the first two entries in a list-like value is contained in the
 * first, or the reverse. Each entry is first unwrapped and looked up in a registry of sets. If
 * neither entry is registered, it falls back to containsList over the resolved values.
 */
package app.containment

import evaluation.Resolver
import evaluation.Unwrapper
import operations.ValueOperations
import util.ListUtils
import util.secondOrNull

interface ContainmentOps : ValueOperations, Resolver, Unwrapper {
    fun containsItem(value: Any?, operator: (Int, Int) -> Boolean): Boolean {
        val values = ListUtils.asList(value)
        val left = unwrap(values.firstOrNull())
        val right = unwrap(values.secondOrNull())

        // If both entries are registered, the left set wins; a registry value that is not a List
        // makes the cast throw ClassCastException.
        val leftSet = ContainmentRegistry.numeric[left] as List<Any?>?
        val rightSet = ContainmentRegistry.numeric[right] as List<Any?>?

        // A registered set on either side decides directly; otherwise the resolved values are compared.
        return when {
            leftSet != null -> right in leftSet
            rightSet != null -> left in rightSet
            else -> containsList(values.map { resolve(it) }, operator)
        }
    }
}
