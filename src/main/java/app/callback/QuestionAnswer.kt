/*
 * Pairs a question with its chosen answer, which is null while unanswered. It is Serializable so
 * lists of it can be stored in saved state.
 */
package app.callback

import app.session.SingleSelectQuestion
import java.io.Serializable

class QuestionAnswer(val question: SingleSelectQuestion, var answer: String?) :
        Serializable
