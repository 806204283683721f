package calculation

/**
 * What a Calculator gives back: the computed number, or why there is none.
 */
sealed class CalculationResult {
    data class Value(val value: Double) : CalculationResult()

    data class Error(val message: String? = null) : CalculationResult()
}
