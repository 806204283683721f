package privacy

/**
 * Rewrites a JSON string before it is logged, e.g. to mask personal values.
 */
interface JsonFormatter {
    fun redact(json: String?): String?
}
