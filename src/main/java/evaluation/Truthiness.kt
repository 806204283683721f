/*
 * Decides whether a value counts as true: null, false, zero, empty collections or arrays, and the
 * strings "", "[]" and "null" are false, while every other value is true.
 */
package evaluation

interface Truthiness {

    object TruthinessHelper {
        fun isTruthy(truthiness: Truthiness, value: Any?): Boolean {
            return when (value) {
                null -> false
                is Boolean -> value
                is Number -> value.toDouble() != 0.0
                is String -> value.isNotEmpty() && value != "[]" && value != "null"
                is Collection<*> -> value.isNotEmpty()
                is Array<*> -> value.isNotEmpty()
                else -> true
            }
        }

    }

}
