package app.containment

/**
 * Stands for an absent operand, so that it is told apart from an explicit null.
 */
object EmptyMarker {
    val value: Any = this

    override fun toString(): String = "undefined"
}
