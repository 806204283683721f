package util

object ListUtils {

    /**
     * A list stays as it is; any other value, null included, becomes a one-element list.
     */
    @Suppress("UNCHECKED_CAST")
    fun asList(value: Any?): List<Any?> = value as? List<Any?> ?: listOf(value)

    /**
     * True for a list holding exactly one null element, which counts as the number 0 ([null] == 0).
     */
    fun resolvesToZero(list: List<*>): Boolean = list.size == 1 && list.first() == null
}

/**
 * The second element, or null when the list has fewer than two.
 */
fun <T> List<T>.secondOrNull(): T? = getOrNull(1)
