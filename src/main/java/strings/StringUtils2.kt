package strings

/**
 * Null-safe text checks.
 */
object StringUtils2 {

    /**
     * True when the text is exactly the other text; a null text matches nothing.
     */
    fun matchesText(text: String?, other: String): Boolean = text != null && text == other

    /**
     * True when the text holds the part; a null text holds nothing.
     */
    fun containsText(text: String?, part: String): Boolean = text != null && text.contains(part)

    /**
     * The text with its first letter in upper case, e.g. "urgent" gives "Urgent".
     */
    fun capitalizeFirst(text: String): String = text.replaceFirstChar { it.uppercaseChar() }
}
