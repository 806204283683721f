/*
 * Closed set of assessment events: answering one question, or dismissing.
 */
package app.callback

sealed class AssessmentEvent {
    data class AnswerSelected(val questionId: Int, val answer: String?) : AssessmentEvent()
    object Dismiss : AssessmentEvent()
}
