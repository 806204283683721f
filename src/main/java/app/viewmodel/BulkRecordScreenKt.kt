/*
 * Builds a Compose screen whose upper area switches on the form state between a centred spinner,
 * an error view and a scrollable info header above the form, with a fixed footer holding a submit
 * button below. User actions leave only through the onEvent callback as BulkRecordEvent values.
 * The save state comes in from the caller, sets the button's loading and enabled flags, is handed
 * to the error dialog, and starts navigation once it reaches Saved. Apart from reading the focus
 * manager, the screen keeps no state of its own.
 */
package app.viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.administration.mode.MedicationAdminNav
import app.client.di.BulkRecordEvent
import app.clientviewmodel.BodyText
import app.clientviewmodel.TitleText
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.buttonProgressCenter
import velnenex.form.VelneNexFormData
import velnenex.state.VelneNexSaveState
import velnenex.state.RecordVelneNexFormState
import medication.administration.AdministerErrorDialog
import medication.administration.BulkAdministerForm
import ui.theme.AppColors
import ui.theme.CustomButtons

@Composable
fun BulkAdministerContent(
    modifier: Modifier = Modifier,
    formData: VelneNexFormData = VelneNexFormData(),
    onEvent: (BulkRecordEvent) -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(horizontal = 12.dp).verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        InfoSection()
        Spacer(modifier = Modifier.height(40.dp))
        // The form gets the same onEvent as the screen, so its edits reach the caller unchanged.
        BulkAdministerForm(data = formData, onEvent = onEvent)
        Spacer(modifier = Modifier.height(24.dp))
    }

}

@Composable
fun InfoSection() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleText(stringResource(Strings.infoSectionTitle), fontSize = 22.sp)
        BodyText(stringResource(Strings.infoSectionMessage), customTextSize = 18.sp, customTextColor = AppColors.bodyTextColor())
    }
}


@Suppress("ktlint:standard:multiline-expression-wrapping")
@Composable
fun RalsaVanBulkRecordScreen(
    modifier: Modifier = Modifier,
    formState: RecordVelneNexFormState = RecordVelneNexFormState.Idle,
    saveState: VelneNexSaveState = VelneNexSaveState.Idle,
    onNav: (MedicationAdminNav) -> Unit = { _: MedicationAdminNav -> },
    onEvent: (BulkRecordEvent) -> Unit = {}
) {
    val focusManager = LocalFocusManager.current
    // The dialog is composed on every pass with the whole save state, whatever that state is.
    AdministerErrorDialog(saveState)
    if (saveState is VelneNexSaveState.Saved) {
        // Keyed on Unit, this effect runs once each time the Saved branch enters composition. A
        // new Saved value that arrives while the branch is still present does not navigate again.
        LaunchedEffect(Unit) {
            onNav(MedicationAdminNav.OnAdministrationSaved(saveState.medAdmins, true))
        }
    }
    Column(
        modifier = modifier.background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false)
        ) {
            // For Idle, the spinner uses the Box's align to sit in the centre. For Error,
            // showError gets the error carried by the state.
            when (formState) {
                is RecordVelneNexFormState.Loaded ->
                    BulkAdministerContent(
                        formData = formState.recordVelneNexFormData,
                        onEvent = onEvent
                    )
                is RecordVelneNexFormState.Idle ->
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.progressIndicatorColor()
                    )
                is RecordVelneNexFormState.Error -> showError(formState.error)
            }
        }
        Box(
            modifier = Modifier.fillMaxWidth().background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Divider()
            // A tap sends SubmitRequested and then clears focus, which closes any active text
            // field. The button is flagged as loading only while Saving. It is enabled only in
            // Idle or Error, so it is disabled both while Saving and once Saved.
            buttonProgressCenter(
                modifier = Modifier.align(
                    Alignment.Center
                ).padding(
                    horizontal = 32.dp,
                    vertical = 16.dp
                ),
                onClick = {
                    onEvent(BulkRecordEvent.SubmitRequested)
                    focusManager.clearFocus()
                },
                style = CustomButtons.localCustomButton.current.default,
                text = stringResource(
                    Strings.submitButtonLabel
                ),
                isLoading = saveState is VelneNexSaveState.Saving,
                isEnabled = saveState is VelneNexSaveState.Idle || saveState is VelneNexSaveState.Error,
                icon = DrawableResIds.submitButtonIcon
            )
        }
    }
}
