/*
 * Renders the forms hub screen. A route composable collects FormsHubUiState from the view model,
 * logs a screen-view event, and passes the state and callbacks to the stateless screen. The screen
 * sends Outcome.Empty to the view model on every resume and keeps the last successfully loaded
 * pinned forms in remembered local state. It shows a drafts card, an optional history card and one
 * card per pinned form. Navigation clicks leave through onEvent as ClockInOutAction values, and a
 * footer button below the scrolling area opens the full form list.
 */
package app.outcome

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.clock.OnLifecycleEvent
import app.clock.logScreenEvent
import ui.theme.CustomButtons
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.session.ClockInOutAction
import app.tabs.ActivityTab
import app.visit2.showError
import com.draderen.careworkerapp.analytics.events.PageViewEvent.VisitEvent
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.core_ui.components.base.buttonCard
import com.draderen.core_ui.components.base.buttonProgressCenter
import com.draderen.core_ui.components.base.cloudIcon
import com.draderen.core_ui.components.base.textPrimarySubTitle
import com.draderen.core_ui.components.base.warningIcon

@Composable
fun FormsHubFooter(onEvent: (ClockInOutAction) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        // Loading and enabled flags are fixed, so this button never shows progress and every tap
        // navigates to FORM_LIST.
        buttonProgressCenter(
            style = CustomButtons.localCustomButton.current.default,
            onClick = { onEvent(ClockInOutAction.NavigateTo(ActivityTab.FORM_LIST)) },
            text = stringResource(Strings.formList),
            isLoading = false,
            isEnabled = true,
        )
    }
}

@Composable
fun FormsHubRoute(
    modifier: Modifier = Modifier,
    formsHubViewModel: FormsHubViewModel,
    onEvent: (ClockInOutAction) -> Unit
) {

    // collectAsState recomposes the route each time the view model's state flow emits a new
    // FormsHubUiState.
    val state by formsHubViewModel.state.collectAsState()
    logScreenEvent(VisitEvent.FORM_SCREEN.event)
    FormsHubScreen(
        modifier = modifier,
        onEvent = onEvent,
        onFormsHubEvent = formsHubViewModel::onEvent,
        state = state
    )
}

@Composable
fun FormsHubScreen(
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit,
    onFormsHubEvent: (Outcome) -> Unit,
    state: FormsHubUiState
) {
    // Keeps the last Success list, so a later Loading or Error state leaves the earlier pinned
    // cards on screen instead of clearing them; it starts empty, so no pinned section renders
    // before the first Success.
    var pinnedForms: List<ACForm2> by remember { mutableStateOf(emptyList()) }

    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Fires on each ON_RESUME, including the first one after the screen enters
            // composition, so the view model is asked again whenever the user returns here.
            onFormsHubEvent.invoke(Outcome.Empty)
        }
    }

    when (val pinnedFormsState = state.pinnedFormsState) {
        is FormsLoadState.Error -> {
            // Called during composition, so it runs again on any recomposition while the state
            // stays Error.
            showError(pinnedFormsState.exception)
        }

        FormsLoadState.Loading -> {}

        is FormsLoadState.Success -> {
            // The write happens during composition; with the default structural equality, an equal
            // list does not trigger another recomposition.
            pinnedForms = pinnedFormsState.forms
        }

        else -> Unit
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scrolling column only the height left after the footer, which
        // keeps the footer visible however long the pinned list grows.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            buttonCard(
                title = stringResource(Strings.formDrafts),
                icon = DrawableResIds.formDrafts,
                onClick = { onEvent.invoke(ClockInOutAction.NavigateTo(ActivityTab.FORM_DRAFTS)) },
                content = {
                when (val localDraftsState = state.localDraftsState) {
                    is ActionState.Error -> {
                        showError(localDraftsState.exception)
                    }

                    ActionState.Idle -> {}
                    is ActionState.Success -> {
                        // Badges appear only after drafts load successfully; both icons can show
                        // together, and Idle or any other state leaves the card without badges.
                        if (state.showErrorDraftsBadge) warningIcon()
                        if (state.showLocalDraftsBadge) cloudIcon()
                    }
                    else -> {}
                }
            })
            Spacer(modifier = Modifier.height(8.dp))
            // Hidden unless the state enables it; the flag defaults to false.
            if (state.showFormHistory) {
                buttonCard(
                    title = stringResource(Strings.formHistory),
                    icon = DrawableResIds.formHistory,
                    onClick = { onEvent.invoke(ClockInOutAction.NavigateTo(ActivityTab.FORM_HISTORY)) }
                )
            }
            // An empty Success list skips the subtitle and spacers entirely, leaving no pinned
            // section.
            if (pinnedForms.isNotEmpty()) {
                Spacer(modifier = Modifier.height(24.dp))
                textPrimarySubTitle(text = stringResource(Strings.pinnedForms))
                pinnedForms.forEach { pinnedForm ->
                    Spacer(modifier = Modifier.height(8.dp))
                    // Every pinned card shares one test tag, so tests match them as a group; a tap
                    // opens that form by its id under PINNED_FORM.
                    buttonCard(
                        modifier = Modifier.testTag("pinnedFormCard"),
                        title = pinnedForm.name,
                        onClick = {
                            onEvent.invoke(
                                ClockInOutAction.OpenForm(
                                    destination = ActivityTab.PINNED_FORM,
                                    formId = pinnedForm.id
                                )
                            )
                        }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        FormsHubFooter(onEvent)
    }
}
