package parsing

object StringUtils2 {

    /**
     * The text as a Double, ignoring surrounding whitespace; null when it is not a number.
     */
    fun parseOrNull(value: String): Double? = value.trim().toDoubleOrNull()
}
