package app.navigation2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.tabs.VisitNavHost
import app.visit.VisitHubViewModel
import app.visit.VisitRoute
import app.session.ClientSession
import app.session.VisitAppBarState
import app.session.VisitEvent
import app.di.viewmodel.ClientMenuViewModel
import app.visit.ClientCareRoute
import app.di.clientmenu.clientMenuComponent
import app.di.visitdetail.DaggerVisitDetailComponent
import app.di.forms.DaggerFormsHubComponent
import app.di.medicalhistory.DaggerMedicalHistoryComponent
import app.di.notes.DaggerCareProviderNotesComponent
import app.di.funding.DaggerFundingComponent
import app.visit.CareProviderNotesRoute
import app.visit.notes.CareProviderNotesViewModel
import app.outcome.FormsHubViewModel
import app.outcome.formsHubRoute
import funding.FundingRoute
import funding.FundingViewModel
import medicalhistory.MedicalHistoryRoute
import medicalhistory.MedicalHistoryViewModel
import visitdetail.VisitDetailViewModel
import app.navigation2.VisitDetailsRoute
import visitdetail.VisitHubUiState
import visitdetail.WorkSessionUiState
import visitdetail.visitHubRoute
import navigation.navigationEffects
import navigation.composable
import com.draderen.careworkerapp.R
import com.draderen.core.data.serializers.getListByKey
import com.draderen.core.di.savedStateViewModel

/**
 * Composable responsible for managing navigation within the Visit module.
 *
 * Handles both top-level navigation to different visit routes and lower-level navigation events
 */
@Composable
fun VisitNavigation(
    viewModel: VisitHubViewModel,
    onEvent: (VisitEvent) -> Unit,
    visitHubState: VisitHubUiState,
    clientSessionState: ClientSession,
    appBarState: VisitAppBarState,
    workSessionUiState: WorkSessionUiState
) {
    // Create a nav controller responsible for managing in-app navigation
    val navController = rememberNavController()
    val systemUiController = rememberSystemUiController()

    // Apply the app bar's status bar color whenever the app bar state changes
    DisposableEffect(appBarState) {
        // The effect is keyed on the whole app bar state, so it runs again whenever any part of
        // that state changes, not only the colour.
        systemUiController.setStatusBarColor(appBarState.statusBarColor)
        // Nothing is restored on dispose, so the status bar keeps the last colour that was
        // applied.
        onDispose { }
    }

    // Navigation requested through the hub view model is applied to this controller, which the
    // NavHost below also uses.
    navigationEffects(viewModel.navigationEvent, navController)

    // Each screen's component receives the same activity and client session, so all screens work
    // on one client session.
    VisitNavHost(
        navController = navController,
        startDestination = VisitRoute.VisitHubRoute
    ) {
        composable(VisitRoute.VisitHubRoute) {
            // The prefix is read here because stringResource can only be called from composable
            // code. It is set before the hub content composes so that content can use it.
            viewModel.preferredNamePrefix = stringResource(id = R.string.preferred)
            // Each destination reports itself to the shared hub view model whenever it composes.
            // This keeps the hub's notion of the current route in step with the back stack.
            viewModel.setRoute(VisitRoute.VisitHubRoute)
            visitHubRoute(
                visitHubState = visitHubState,
                workSessionUiState = workSessionUiState,
                clientSessionState = clientSessionState,
                onEvent = onEvent,
            )
        }
        composable(VisitRoute.ClientCareRoute) {
            viewModel.preferredNamePrefix = stringResource(id = R.string.preferred)

            viewModel.setRoute(VisitRoute.ClientCareRoute)
            // The cast throws if this host is shown under a context that is not itself an
            // Activity, such as a wrapper. Every destination below that builds a component relies
            // on it.
            val activity = LocalContext.current as Activity
            // Each screen's view model is built by a component bound to the activity and client session
            val clientCareViewModel: ClientMenuViewModel = savedStateViewModel { handle ->
                clientMenuComponent(activity, clientSessionState).viewModelFactory().create(handle)
            }
            ClientCareRoute(viewModel = clientCareViewModel, navigateTo = onEvent)
        }
        composable(VisitRoute.VisitDetailRoute) {
            viewModel.setRoute(VisitRoute.VisitDetailRoute)
            // The title is resolved here, inside composition, for the same reason as the prefix.
            viewModel.title = stringResource(id = R.string.visit_details_title)
            val activity = LocalContext.current as Activity
            // The key may be absent from the arguments. In that case this is null and the view
            // model is given an empty list rather than null.
            val clientRisks = it.arguments.getListByKey("extra_client_risks")
            val visitDetailViewModel: VisitDetailViewModel =
                savedStateViewModel { handle ->
                    DaggerVisitDetailComponent.factory().create(activity, clientSessionState)
                        .viewModelFactory()
                        .create(handle, viewModel.visitState, clientRisks ?: emptyList())
                }
            VisitDetailsRoute(onEvent = onEvent, viewModel = visitDetailViewModel)
        }
        composable(VisitRoute.FormsHubRoute) {
            viewModel.setRoute(VisitRoute.FormsHubRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.forms)
            val formsHubViewModel: FormsHubViewModel = savedStateViewModel { handle ->
                DaggerFormsHubComponent.factory().create(activity, clientSessionState)
                    .viewModelFactory()
                    .create(handle, clientSessionState)
            }
            formsHubRoute(
                viewModel = formsHubViewModel,
                onEvent = onEvent
            )
        }
        composable(VisitRoute.MedicalHistoryRoute) {
            viewModel.setRoute(VisitRoute.MedicalHistoryRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.medical_history)
            val medicalHistoryViewModel: MedicalHistoryViewModel = savedStateViewModel { handle ->
                DaggerMedicalHistoryComponent.factory().create(activity, clientSessionState)
                    .viewModelFactory()
                    .create(handle)
            }
            MedicalHistoryRoute(
                viewModel = medicalHistoryViewModel
            )
        }
        composable(VisitRoute.CareProviderNotesRoute) {

            viewModel.setRoute(VisitRoute.CareProviderNotesRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.care_provider_notes)
            val notesViewModel: CareProviderNotesViewModel = savedStateViewModel { handle ->
                DaggerCareProviderNotesComponent.factory().create(activity, clientSessionState)
                    .viewModelFactory()
                    .create(handle, clientSessionState)
            }
            CareProviderNotesRoute(
                viewModel = notesViewModel,
                onEvent = onEvent
            )
        }
        composable(VisitRoute.FundingRoute) {
            viewModel.setRoute(VisitRoute.FundingRoute)
            val activity = LocalContext.current as Activity

            // As with client risks, a missing argument becomes an empty list before it reaches the
            // funding view model.
            val visitFunding = it.arguments.getListByKey("extra_visit_funding")
            viewModel.title = stringResource(id = R.string.funding)
            val fundingViewModel: FundingViewModel = savedStateViewModel { handle ->
                DaggerFundingComponent.factory().create(activity, clientSessionState)
                    .viewModelFactory()
                    .create(handle, visitFunding ?: emptyList())
            }
            FundingRoute(
                viewModel = fundingViewModel
            )
        }
    }
}
