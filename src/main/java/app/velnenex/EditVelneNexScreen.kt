/*
 * Renders the medication edit screen inside a white, full-size box. EditMedicationScreen passes
 * every event straight through to EditMedicationContent, which picks a spinner, the form or an
 * error display from the form state. The screen also reacts to the save result: it navigates away
 * on success, or queues a snackbar on error in its own snackbar host.
 */
package app.velnenex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.administration.mode.AdministrationMode
import app.administration.mode.MedicationAdminNav
import app.res.ids.DrawableResIds
import app.visit2.showError
import com.draderen.core_ui.components.base.ErrorSnackBar
import velnenex.state.AdminUiFormState
import velnenex.state.AdminUiSaveResult
import medication.EditMedicationForm
import ui.theme.AppColors

@Composable
fun EditMedicationScreen(
    modifier: Modifier = Modifier,
    mode: AdministrationMode = AdministrationMode.Emar,
    formState: AdminUiFormState = AdminUiFormState.Idle,
    saveResult: AdminUiSaveResult = AdminUiSaveResult.Idle,
    onEvent: (EditVelneNexEvent) -> Unit = {},
    onNav: (MedicationAdminNav) -> Unit = {},
) {
    // This state is kept across recompositions, so the error effect and the SnackbarHost below
    // share one SnackbarHostState.
    val scaffoldState = rememberScaffoldState()
    Box(
        modifier.fillMaxSize().background(Color.White),
    ) {
        EditMedicationContent(
            formState = formState,
            onChange = onEvent,
            saveResult = saveResult
        )

        if (saveResult is AdminUiSaveResult.Saved) {
            // The effect is keyed on Unit, so it runs once when this branch enters composition. It
            // sends the update effect before the return navigation, and both carry the same
            // completed data.
            LaunchedEffect(Unit) {
                onNav(MedicationAdminNav.Effect.OnAdministrationUpdated(saveResult.completedAdminUiData))
                onNav(MedicationAdminNav.ReturnToEventDetailsScreen(saveResult.completedAdminUiData, mode))
            }
        }

        if (saveResult is AdminUiSaveResult.Error) {
            // If the error or its message is null, the fixed fallback text is shown.
            val message = saveResult.error?.message ?: "Unknown error"
            // This effect is also keyed on Unit, so it launches once when the Error branch
            // appears. A different Error that arrives while the branch stays composed does not
            // launch it again. showSnackbar suspends until the snackbar is dismissed.
            LaunchedEffect(Unit) {
                scaffoldState.snackbarHostState.showSnackbar(message)
            }
        }

        SnackbarHost(
            hostState = scaffoldState.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomStart).padding(16.dp)
        ) { data ->
            if (saveResult is AdminUiSaveResult.Error) {
                ErrorSnackBar(
                    icon = DrawableResIds.errorIcon,
                    message = data.message
                )
            }
        }
    }
}

@Composable
fun EditMedicationContent(
    modifier: Modifier = Modifier,
    formState: AdminUiFormState = AdminUiFormState.Idle,
    onChange: (EditVelneNexEvent) -> Unit = {},
    saveResult: AdminUiSaveResult = AdminUiSaveResult.Idle,
) {
    Box(
        modifier.fillMaxSize()
    ) {
        // Loaded shows the editable form along with the current save result. Idle shows a centred
        // spinner, Error hands off to showError, and any other state draws nothing.
        when(formState) {
            is AdminUiFormState.Loaded -> EditMedicationForm(
                adminUiData = formState.adminUiData,
                formData = formState.velneNexFormData,
                saveResult = saveResult,
                onChange = onChange,
            )

            is AdminUiFormState.Idle -> {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = AppColors.progressIndicatorColor)
            }

            is AdminUiFormState.Error -> {
                showError(formState.error)
            }

            else -> { /* nothing */ }
        }
    }
}
