/*
 * Builds the visit module's navigation graph: a nav host that starts on the visit hub and maps
 * each VisitRoute to a screen. Every destination shares the hub view model. Each one reports the
 * active route to it and sets a title or name prefix on it. The view model's navigation event
 * stream drives the controller through NavigationEffects. Each destination other than the hub
 * creates its screen view model inside savedStateViewModel, mostly from a component built on the
 * hosting Activity and the app-wide dependencies from featureDependencies, plus client session
 * data or list arguments from the back stack entry. The onEvent callback reaches all screens
 * except medical history and funding, so clock in/out actions flow back to the caller.
 */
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
import app.session.ClockInOutAction
import app.di.viewmodel.ClientMenuViewModel
import app.di.viewmodel.ClientCareRoute
import app.di.activity.ServiceComponents
import factory.SessionComponents
import app.di8.DaggerAppComponent as FormsHubComponents
import app.di9.DaggerAppComponent as MedicalHistoryComponents
import app.visit.factory.Components as CareProviderNotesComponents
import funding.FundingViewModelCreator
import funding.FundingViewModelCreatorFactory
import app.visit.notes.CareProviderNotesRoute
import app.visit.notes.CareProviderNotesViewModel
import app.outcome.FormsHubViewModel
import app.outcome.FormsHubRoute
import funding.FundingRoute
import funding.FundingViewModel
import medicalhistory.MedicalHistoryRoute
import medicalhistory.MedicalHistoryViewModel
import visitdetail.VisitDetailViewModel
import visitdetail.VisitDetailsRoute
import visitdetail.VisitHubUiState
import visitdetail.WorkSessionUiState
import visitdetail.visitHubRoute
import navigation.NavigationEffects
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import feature.FeatureComponentDependencies
import android.content.Context
import navigation.composable
import com.draderen.careworkerapp.R
import com.draderen.core.data.serializers.getListByKey
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock
import com.draderen.core.di.savedStateViewModel

/**
 * Composable responsible for managing navigation within the Visit module.
 *
 * Handles both top-level navigation to different visit routes and lower-level navigation events
 */
@Composable
internal fun VisitNavigation(
    viewModel: VisitHubViewModel,
    onEvent: (ClockInOutAction) -> Unit,
    visitHubState: VisitHubUiState,
    clientSessionState: ClientSession,
    appBarState: VisitAppBarState,
    workSessionUiState: WorkSessionUiState
) {
    // Create a nav controller responsible for managing in-app navigation
    val navController = rememberNavController()
    // The controller is remembered across recompositions, so the effect below reuses one instance.
    val systemUiController = rememberSystemUiController()

    // Apply the app bar's status bar color whenever the app bar state changes
    DisposableEffect(appBarState) {
        systemUiController.setStatusBarColor(appBarState.backgroundColor)
        // Nothing is restored on dispose, so the status bar keeps the last applied color after
        // this composable leaves composition.
        onDispose { }
    }

    // Hands the hub view model's navigation event stream and this controller to NavigationEffects;
    // none of the destinations below receives the controller itself.
    NavigationEffects(viewModel.navigationEvent, navController)

    // Seven destinations are registered here; only the visit hub is shown without a navigation
    // step, as the start destination.
    VisitNavHost(
        navController = navController,
        startDestination = VisitRoute.VisitHubRoute
    ) {
        // Each destination body runs during composition, so its setRoute call and title or prefix
        // write repeat on every recomposition; they keep the shared hub view model aware of which
        // screen is showing.
        composable(VisitRoute.VisitHubRoute) {
            // stringResource can only be called from a composable, so the localized prefix is
            // resolved here and pushed into the view model.
            viewModel.preferredNamePrefix = stringResource(id = R.string.preferred)
            viewModel.setRoute(VisitRoute.VisitHubRoute)
            visitHubRoute(
                visitHubState = visitHubState,
                workSessionUiState = workSessionUiState,
                clientSessionState = clientSessionState,
                onEvent = onEvent,
            )
        }
        composable(VisitRoute.ClientCareRoute) {
            // Only the hub and client care set the preferred-name prefix; the other destinations
            // except funding's creator path set a title instead.
            viewModel.preferredNamePrefix = stringResource(id = R.string.preferred)

            viewModel.setRoute(VisitRoute.ClientCareRoute)
            // The cast throws ClassCastException unless the composition's context is an Activity;
            // every destination below that reads the activity relies on the same condition.
            val activity = LocalContext.current as Activity
            // Each screen's view model is built by a component bound to the activity and client session
            val clientCareViewModel: ClientMenuViewModel = savedStateViewModel { handle ->
                ServiceComponents.create()
                    .create(activity, clientSessionState.clientId, clientSessionState.serviceId, featureDependencies(activity))
                    .viewModelFactory().create(handle)
            }
            ClientCareRoute(clientCareViewModel = clientCareViewModel, onEvent = onEvent)
        }
        composable(VisitRoute.VisitDetailRoute) {
            viewModel.setRoute(VisitRoute.VisitDetailRoute)
            viewModel.title = stringResource(id = R.string.visit_details_title)
            val activity = LocalContext.current as Activity
            // Reads the risks list stored under "extra_client_risks" in this entry's arguments;
            // when that yields null, the view model is given an empty list instead.
            val clientRisks = it.arguments.getListByKey<ACRisk>("extra_client_risks")
            val visitDetailViewModel: VisitDetailViewModel =
                savedStateViewModel { handle ->
                    SessionComponents.factory().create(activity, featureDependencies(activity))
                        .presenterFactory()
                        .create(handle, viewModel.visitState, clientRisks ?: emptyList())
                }
            VisitDetailsRoute(onEvent = onEvent, visitDetailViewModel = visitDetailViewModel)
        }
        composable(VisitRoute.FormsHubRoute) {
            viewModel.setRoute(VisitRoute.FormsHubRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.forms)
            // The forms hub and care provider notes view models receive the whole client session,
            // while client care gets only its client and service ids.
            val formsHubViewModel: FormsHubViewModel = savedStateViewModel { handle ->
                FormsHubComponents.createFactory().createComponent(activity, featureDependencies(activity))
                    .getFactory()
                    .create(handle, clientSessionState)
            }
            FormsHubRoute(
                formsHubViewModel = formsHubViewModel,
                onEvent = onEvent
            )
        }
        composable(VisitRoute.MedicalHistoryRoute) {
            viewModel.setRoute(VisitRoute.MedicalHistoryRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.medical_history)
            // Built from the saved-state handle and component alone, with no session or argument
            // input, and the screen is not given onEvent.
            val medicalHistoryViewModel: MedicalHistoryViewModel = savedStateViewModel { handle ->
                MedicalHistoryComponents.factory().create(activity, featureDependencies(activity))
                    .getViewModelFactory()
                    .create(handle)
            }
            MedicalHistoryRoute(
                medicalHistoryViewModel = medicalHistoryViewModel
            )
        }
        composable(VisitRoute.CareProviderNotesRoute) {

            viewModel.setRoute(VisitRoute.CareProviderNotesRoute)
            val activity = LocalContext.current as Activity

            viewModel.title = stringResource(id = R.string.care_provider_notes)
            val notesViewModel: CareProviderNotesViewModel = savedStateViewModel { handle ->
                CareProviderNotesComponents.factory().create(activity, featureDependencies(activity))
                    .presenter()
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

            // For example, navigating here without "extra_visit_funding" gives visitFunding null,
            // and the view model is then created with an empty funding list.
            val visitFunding = it.arguments.getListByKey<ACFundingBlock>("extra_visit_funding")
            viewModel.title = stringResource(id = R.string.funding)
            // Unlike the other screens, funding's view model comes from a provider made over a new
            // FundingViewModelCreator rather than from a component built on the activity and
            // featureDependencies.
            val fundingViewModel: FundingViewModel = savedStateViewModel { handle ->
                FundingViewModelCreatorFactory.createProvider(FundingViewModelCreator.newInstance()).get()
                    .create(handle, visitFunding ?: emptyList())
            }
            FundingRoute(
                fundingViewModel = fundingViewModel
            )
        }
    }
}

/**
 * The app-wide dependencies that each visit screen's component is built on.
 */
private fun featureDependencies(context: Context): FeatureComponentDependencies =
    ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
