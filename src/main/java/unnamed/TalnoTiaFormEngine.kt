/*
 * Implements FormExpressionEngine by delegating to TalnoTiaEvaluator, mapping empty expressions,
 * thrown errors and null results to Failure and any other value to Success.
 */
package unnamed

import app.talnotia.TalnoTiaEvaluator

class TalnoTiaFormEngine(private val evaluator: TalnoTiaEvaluator) : FormExpressionEngine {
    override fun evaluate(
        expression: Map<String, Any>,
        data: Any?
    ): EvaluationResult {
        return if (expression.isNotEmpty()) {
            evaluateSafely(expression, data)
        } else {
            EvaluationResult.Failure("TalnoTia expression mustn't be empty.")
        }
    }

    /**
     * runCatching catches every Throwable from the evaluator, and its message, which may be null,
     * becomes the Failure message.
     */
    private fun evaluateSafely(expression: Map<String, Any>, data: Any?) = runCatching {
        evaluator.evaluate(expression, data)
    }
        .map {
            it.toResult()
        }
        .getOrElse {
            EvaluationResult.Failure(it.message)
        }

    private fun Any?.toResult(): EvaluationResult {
        return this?.let { EvaluationResult.Success(it) }
            ?: EvaluationResult.Failure("Evaluated expression has returned null.")
    }
}
