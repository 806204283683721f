package app.containment

/**
 * Values whose strict equality is fixed rather than compared: an absent operand equals only
 * another absent operand, never null.
 */
object NumericZero {
    val numeric: Map<Any?, Any?> = mapOf(EmptyMarker.value to listOf(EmptyMarker.value))
}
