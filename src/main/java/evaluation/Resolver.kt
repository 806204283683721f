package evaluation

import conversion.BooleanConverter
import util.ListUtils
import parsing.StringUtils2

interface Resolver {

    fun resolve(value: Any?): Any?

    object ResolverHelper {

        private fun resolveList(resolver: Resolver, list: List<*>): Any? {
            return when {
                // Checked before emptiness, so a list that ListUtils.resolvesToZero accepts yields
                // 0.0, never the empty string.
                ListUtils.resolvesToZero(list) -> 0.0
                list.isEmpty() -> ""
                else -> resolveSingleElement(resolver, list)
            }
        }

        // Only a list holding exactly one non-boolean element is resolved; anything else yields null
        private fun resolveSingleElement(resolver: Resolver, list: List<*>): Any? {
            return if (list.size == 1 && list.first() !is Boolean) {
                // The element goes back through the resolver, so nested single-element lists
                // resolve further.
                resolver.resolve(list.first())
            } else {
                null
            }
        }

        // Falls back to the original value whenever a string or list cannot be converted
        fun normalize(resolver: Resolver, value: Any?) : Any? {
            // Every Number becomes a Double, e.g. Int 3 becomes 3.0.
            return when (value) {
                is Number -> value.toDouble()
                is String -> StringUtils2.parseOrNull(value) ?: value
                is List<*> -> resolveList(resolver, value) ?: value
                is Boolean -> BooleanConverter.convert(value)
                else -> value
            }
        }

    }

}
