/*
 * Peels any depth of single-element list nesting and marks a changed result by wrapping it in
 * SingleNestedValue.
 */
package evaluation

interface Unwrapper {

    object UnwrapperHelper {

        // Strips any depth of single-element list nesting
        private fun unwrapSingle(unwrapper: Unwrapper, value: Any?): Any? {
            return if (value is List<*> && value.size == 1) {
                unwrapSingle(unwrapper, value.first())
            } else {
                value
            }
        }

        fun unwrapIfChanged(unwrapper: Unwrapper, value: Any?): Any? {
            val unwrapped = unwrapSingle(unwrapper, value)
            // Compares by equality, so [[5]] yields SingleNestedValue(5), while 5 or [1, 2] comes
            // back unchanged.
            return if (unwrapped != value) {
                SingleNestedValue(unwrapped)
            } else {
                value
            }
        }
    }

    fun unwrap(value: Any?): Any?
}
