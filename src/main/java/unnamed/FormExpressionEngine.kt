package unnamed

import app.talnotia.TalnoTiaEvaluator

/**
 * Evaluates a form expression (TalnoTia rules in map form) against the form's data.
 */
interface FormExpressionEngine {
    fun evaluate(expression: Map<String, Any>, data: Any?): EvaluationResult

    class Builder {
        fun build(): FormExpressionEngine = TalnoTiaFormEngine(TalnoTiaEvaluator(hashMapOf()))
    }
}
