/*
 * Drives an emergency assessment form and survives process recreation. It builds its questions
 * from the assessment in the cached user configuration, using the form for the default locale, and
 * restores any answers saved in the SavedStateHandle under "QUESTIONS_STATE". The form is exposed
 * as a StateFlow. Answer events change the matching QuestionAnswer in place and recompute whether
 * every question is answered. Dismiss builds a response map, submits it through the submitter, and
 * sets the outcome in the completion callback. publishState writes the question list back to the
 * handle before updating the flow.
 */
package app.callback

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import callback.CompletionCallback
import app.callback.AssessmentEvent.AnswerSelected
import app.callback.AssessmentEvent.Dismiss
import app.callback.Choice.AllAnswered
import app.callback.Choice.HasUnanswered
import app.callback.Choice.SubmittedInvalid
import app.callback.Choice.SubmittedValid
import app.scheduler.adapter.EmergencyAssessmentSubmitter
import app.session.SingleSelectQuestion
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessment
import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessmentResponse
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

class EmergencyAssessmentViewModel(
        private val handle: SavedStateHandle,
        private val serviceId: Int,
        private val visitId: Int?,
        private val userConfigurationRepository: UserConfigRepository,
        private val dataSource: EmergencyAssessmentSubmitter,
) : ViewModel() {
    /**
     * This is null when there is no cached config or it has no assessment. In that case formFields
     * is also null, init leaves the restored questions untouched, and a dismiss is never counted
     * as valid.
     */
    private val assessment: ACEmergencyAssessment? by lazy {
        userConfigurationRepository.getCachedConfig()?.emergencyNotificationConfig?.emergencyAssessment
    }
    private val formFields: ArrayList<ACForm2Field>? by lazy {
        assessment?.form(Locale.getDefault())?.fields
    }
    /**
     * The initial questions come straight from the saved handle, so restored answers show even
     * before or without a loaded config.
     */
    private val mutableState = MutableStateFlow(AssessmentFormUiState(
            questions = handle["QUESTIONS_STATE"] ?: emptyList()
    ))
    val state: StateFlow<AssessmentFormUiState> = mutableState.asStateFlow()

    init {
        // Each field becomes a question paired with its saved answer, then the list is sorted by
        // id. For example, ranks 3 and 1 display as 1 then 3.
        formFields?.map {
            val question = it.toQuestion()
            QuestionAnswer(question, findAnswer(question))
        }?.sortedWith(QuestionIdComparator()
        )?.let { questions -> mutableState.update { it.copy(questions = questions) } }
        updateValidationState()
    }

    /**
     * This returns null when nothing was saved or no saved entry has the same id, which leaves
     * that question unanswered.
     */
    private fun findAnswer(question: SingleSelectQuestion): String? {
        return handle.get<List<QuestionAnswer>>("QUESTIONS_STATE")?.let { savedAnswers ->
            savedAnswers.find { it.question.id == question.id }?.answer
        }
    }

    private fun ACForm2Field.toQuestion(): SingleSelectQuestion {
        // The id is the field's rank. A missing key or label becomes empty. Answer options exist
        // only for list settings; any other setting yields no options.
        return SingleSelectQuestion(id = this.rank, key = this.fieldKey ?: "", label = this.label
                ?: "", answerOptions = (this.fieldSetting as? ACSettingList)?.options?.map { it.value }
                ?: emptyList())
    }

    private fun updateValidationState() {
        // The form counts as HasUnanswered if any answer is null. An empty question list counts as
        // AllAnswered.
        state.value.questions.find { it.answer == null }.let { unanswered ->
            publishState(mutableState.value.copy(state = if (unanswered == null) AllAnswered else HasUnanswered))
        }
    }

    private fun publishState(newState: AssessmentFormUiState) {
        handle["QUESTIONS_STATE"] = newState.questions
        mutableState.update { newState }
    }

    fun onEvent(event: AssessmentEvent) {
        val oldState = mutableState.value
        when (event) {
            is AnswerSelected -> {
                // The answer is written onto the shared QuestionAnswer object itself. first throws
                // if no question has the given id.
                oldState.questions.first { it.question.id == event.questionId }.also { it.answer = event.answer }
                updateValidationState()
            }

            Dismiss -> {
                // Submission starts by flagging isSubmitting and clearing any earlier error.
                mutableState.update { it.copy(isSubmitting = true, error = null) }
                val values: List<QuestionAnswer> = oldState.questions
                val data = buildResponse(values, serviceId, visitId)
                // Validity is checked on the built response before submission and is false without
                // an assessment.
                val valid = assessment?.isValid(data) ?: false
                dataSource.submitAssessment(data, object : CompletionCallback {
                    override fun onComplete() {
                        // A valid result only updates the flow. An invalid result also saves the
                        // questions to the handle through publishState.
                        if (valid) mutableState.update {
                            it.copy(state = SubmittedValid,
                                    isSubmitting = false)
                        } else publishState(mutableState.value.copy(state = SubmittedInvalid, isSubmitting = false))
                    }

                    // On failure, the validation state is kept and only the error is recorded.
                    override fun error(error: Throwable) {
                        publishState(mutableState.value.copy(error = error, isSubmitting = false))
                    }
                })
            }
        }
    }

    private class QuestionIdComparator : Comparator<QuestionAnswer> {
        override fun compare(o1: QuestionAnswer, o2: QuestionAnswer): Int {
            return compareValues(o1.question.id, o2.question.id)
        }
    }

    /**
     * The service and visit ids go in first, then each question key maps to its answer, with null
     * if unanswered. If two questions share a key, the later one in the list wins.
     */
    private fun buildResponse(answers: List<QuestionAnswer>, serviceId: Int, visitId: Int?): ACEmergencyAssessmentResponse {
        val map = mutableMapOf<String, Any?>()
        map["service_id"] = serviceId
        map["visit_id"] = visitId
        answers.forEach { map[it.question.key] = it.answer }
        return ACEmergencyAssessmentResponse(map)
    }

    companion object
}
