/*
 * Outcome of evaluating a form expression: a non-null value or a failure message.
 */
package unnamed

sealed class EvaluationResult {
    data class Success(val value: Any) : EvaluationResult()

    data class Failure(val message: String? = null) : EvaluationResult()
}
