package app.callback

/**
 * The status of the emergency assessment form. Each option is a singleton, so options can be
 * compared with == or is.
 */
sealed interface Choice {
    object Initial : Choice
    object AllAnswered : Choice
    object HasUnanswered : Choice
    object SubmittedValid : Choice
    object SubmittedInvalid : Choice
}
