package calculation

/**
 * Computes a form calculation (an expression such as a score formula) against the form's data.
 */
interface Calculator {
    fun calculate(expression: Map<String, Any>, data: Any): CalculationResult
}
