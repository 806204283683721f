/*
 * Renders a single-choice assessment form whose state comes from a view model and whose user
 * actions go back to it as events. AssessmentRoute collects the view model state, reacts to
 * submission outcomes, and passes the state to AssessmentScreen. AssessmentScreen works out
 * whether submitting is allowed and hands off to Assessment, which lays out the question list and
 * a footer button. Each SingleSelectQuestion keeps its own selection and reports every pick
 * through the shared onEvent callback.
 */
package app.callback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.draderen.core_ui.components.base.ErrorLoadingScreen
import com.draderen.core_ui.components.base.buttonProgressCenter
import com.draderen.core_ui.components.base.customShadow
import com.draderen.core_ui.components.base.radioButtonWithBorder
import com.draderen.core_ui.components.base.textPrimaryBody
import app.res.ids.Strings
import visit.dialogs.InvalidAssessmentDialog
import app.visit2.showError
import ui.theme.AppColors
import ui.theme.CustomButtons

@Composable
fun Assessment(modifier: Modifier = Modifier, questions: List<QuestionAnswer>, canSubmit: Boolean, isSubmitting: Boolean, onEvent: (AssessmentEvent) -> Unit) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.backgroundColor()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the list all the height the footer does not use, so the footer column
        // below stays at the bottom while the questions scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .background(AppColors.backgroundColor()),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each question becomes its own lazy item with no key, so items are identified by
            // position in the list.
            questions.forEach {
                item {
                    SingleSelectQuestion(
                        questionState = it,
                        isEnabled = !isSubmitting,
                        onEvent = onEvent,
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .customShadow(blurRadius = 10.dp, y = 16.dp)
                .background(AppColors.backgroundColor()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            textPrimaryBody(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(Strings.footerText),
            )

            // The button is enabled only when canSubmit is true and no submission is running; with
            // canSubmit true and isSubmitting true, it shows loading and cannot be clicked.
            buttonProgressCenter(
                modifier = Modifier.padding(vertical = 12.dp),
                onClick = { onEvent(AssessmentEvent.Dismiss) },
                style = CustomButtons.localCustomButton.current.default,
                text = stringResource(Strings.submitText),
                isLoading = isSubmitting,
                isEnabled = canSubmit && !isSubmitting,
            )
        }
    }
}

@Composable
fun AssessmentRoute(modifier: Modifier = Modifier, assessmentViewModel: EmergencyAssessmentViewModel, onSuccess: () -> Unit, onError: () -> Unit) {
    val uiState by assessmentViewModel.state.collectAsStateWithLifecycle()
    var showDialog: Boolean by remember { mutableStateOf(false) }

    // Keying on uiState.state reruns the effect only when that value changes, so emitting
    // SubmittedValid again does not call onSuccess a second time.
    LaunchedEffect(uiState.state) {
        when (uiState.state) {
            Choice.SubmittedValid -> onSuccess()
            Choice.SubmittedInvalid -> showDialog = true
            else -> Unit
        }
    }

    // When an error is present, it is shown and an error screen is composed whose callback sends
    // Dismiss to the view model; the form below is still composed.
    uiState.error?.let {
        showError(it)
        ErrorLoadingScreen(messageRes = Strings.errorText) { assessmentViewModel.onEvent(AssessmentEvent.Dismiss) }
    }
    if (showDialog) {
        InvalidAssessmentDialog {
            // showDialog is always true inside this block, so toggling it closes the dialog before
            // onError runs.
            showDialog = !showDialog
            onError()
        }
    }

    // The form is composed after the error screen and the dialog.
    AssessmentScreen(
        modifier = modifier,
        uiState = uiState,
        onEvent = assessmentViewModel::onEvent,
    )
}

@Composable
fun AssessmentScreen(modifier: Modifier = Modifier, uiState: AssessmentFormUiState, onEvent: (AssessmentEvent) -> Unit) {
    // canSubmit is true only in the AllAnswered state, so any other state, including after a
    // submission, keeps the button disabled.
    Assessment(
        modifier = modifier,
        questions = uiState.questions,
        canSubmit = uiState.state == Choice.AllAnswered,
        isSubmitting = uiState.isSubmitting,
        onEvent = onEvent,
    )
}

@Composable
fun SingleSelectQuestion(modifier: Modifier = Modifier, questionState: QuestionAnswer, isEnabled: Boolean = true, onEvent: (AssessmentEvent) -> Unit) {
    val question = questionState.question
    // remember has no key, so the selection takes questionState.answer only on first composition;
    // later changes to that answer do not reset it.
    var selected by remember { mutableStateOf(questionState.answer) }

    Column(modifier = modifier) {
        Text(
            text = question.label,
            color = AppColors.textPrimaryColor(),
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.h3,
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each option gets weight(1f), so two options each take half the row minus the 16dp
            // gap.
            question.answerOptions.forEach { option ->
                radioButtonWithBorder(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .testTag(tag = "assessmentRadioButton"),
                    text = option,
                    selected = option == selected,
                    onClick = {
                        if (isEnabled) {
                            // The event is sent before the local selection changes, and the
                            // isEnabled check drops clicks made while a submission runs.
                            onEvent(AssessmentEvent.AnswerSelected(questionId = question.id, answer = option))
                            selected = option
                        }
                    },
                    enabled = isEnabled,
                )
            }
        }
    }
}
