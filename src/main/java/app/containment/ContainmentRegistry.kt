package app.containment

/**
 * Values whose loose equality is fixed rather than compared: null, which an absent operand also
 * reads as, equals only null.
 */
object ContainmentRegistry {
    val numeric: Map<Any?, Any?> = mapOf(null to listOf(null))
}
