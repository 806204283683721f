/*
 * Immutable form state whose fields all default, giving a no-argument starting instance.
 */
package app.callback

data class AssessmentFormUiState(
    val state: Choice = Choice.Initial,
    val questions: List<QuestionAnswer> = emptyList(),
    val error: Throwable? = null,
    val showDialog: Boolean = false,
    val isSubmitting: Boolean = false,
)
