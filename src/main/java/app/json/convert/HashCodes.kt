package app.json.convert

/**
 * A hash code combined from the given values, in order; equal value lists give equal codes.
 */
fun generateHashCode(vararg values: Any?): Int = values.contentHashCode()
