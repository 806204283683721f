/*
 * Adapts a FormExpressionEngine to the Calculator interface. It evaluates the expression against
 * the data, converts the outcome to a CalculationResult, and passes a summary of expression, data
 * and result to the optional logger.
 */
package unnamed

import calculation.CalculationResult
import calculation.Calculator

class FormCalculator(
    private val engine: FormExpressionEngine = FormExpressionEngine.Builder()
        .build(),
    private val logger: ((String) -> Unit)? = null
) : Calculator {
    override fun calculate(expression: Map<String, Any>, data: Any): CalculationResult {
        // Exceptions from the engine become an Error carrying the exception message, and so does a
        // ClassCastException when a Success value is not a Double.
        val result = try {
            engine.evaluate(expression, data).toCalculationResult()
        } catch (e: Exception) {
            CalculationResult.Error(e.message)
        }

        logResult(expression, data, result)

        return result
    }

    private fun logResult(expression: Map<String, Any>, data: Any, result: CalculationResult) {
        logger?.invoke(
            """ 
                FormCalculationEngine:
                Expression: $expression
                Data: $data
                Result: $result
            """.trimIndent()
        )
    }

    private fun EvaluationResult.toCalculationResult(): CalculationResult {
        return when (this) {
            is EvaluationResult.Success -> CalculationResult.Value(value as Double)
            is EvaluationResult.Failure -> CalculationResult.Error(message)
        }
    }
}
