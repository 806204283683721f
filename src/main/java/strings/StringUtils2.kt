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

    /**
     * The first [count] characters of the text, or the whole text when it is shorter.
     */
    fun takeFirst(text: String, count: Int): String = text.take(count.coerceAtLeast(0))

    /**
     * The text without its beginning: its last [count] characters, or the whole text when it is
     * shorter.
     */
    fun dropFirst(text: String, count: Int): String = text.takeLast(count.coerceAtLeast(0))
}
