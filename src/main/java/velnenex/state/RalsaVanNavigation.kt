/*
 * Builds the navigation graph for one client's medication administration flow. A controller is
 * remembered, navigation events from RalsaVanViewModel are wired to it, and RalsaVanNavHost
 * registers one destination per AdministrationMode. Each destination takes its input from this
 * function's parameters or from its navigation arguments. It then builds its own view model
 * through an AbstractSavedStateViewModelFactory, which passes a SavedStateHandle to a dependency
 * factory, and renders a route. Every route reports to velneNexViewModel.onEvent and none is given
 * the controller. The two bulk destinations write the planned administrations into
 * velneNexViewModel, and the MAR destination reads them from there when it first builds its view
 * model.
 */
package velnenex.state

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.navigation.compose.rememberNavController
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.core.data.serializers.getListByKey
import com.draderen.core.data.serializers.getSerializableByKey
import app.administration.mode.AdministrationMode
import app.administration.mode.MedicationAdminNav
import app.administration.mode.RalsaVanNavHost
import app.clientviewmodel.RalsaVanBulkReviewRoute
import app.clientviewmodel.RalsaVanBulkReviewViewModel
import app.client.di.RalsaVanRecordRoute
import app.client.di.VelneNexRecordViewModel
import app.clients.MARViewModel
import app.component.ActivityComponentProvider
import app.component.AdminComponentProvider
import app.di.component.ComponentFactory
import app.injection2.AdminListFactory
import app.injection2.AdminListSessionFactory
import app.injection2.AdminUiFactory
import app.velnenex.EditRalsaVanRoute
import app.velnenex.EditRalsaVanViewModel
import app.viewmodel.RalsaVanBulkRecordRoute
import app.viewmodel.RalsaVanBulkRecordViewModel
import app.visit.di.VisitFeatureFactory
import app.res.ids.Strings
import administer.AdministerDateSelectionRoute
import administer.AdministerDateSelectionViewModel
import di.client.ClientViewModelFactory
import mar.MARRoute
import medicationdetails.MedicationDetailsRoute
import medicationdetails.MedicationDetailsViewModel
import medication.administration.details.PlannedRalsaVanDetailsRoute
import medication.administration.details.PlannedRalsaVanDetailsViewModel
import medication.ui.CompletedAdminUiData
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData
import ralsavan.details.RalsaVanDetailsRoute
import ralsavan.details.RalsaVanDetailsViewModel
import navigation.composable
import navigation.NavigationEffects

/**
 * medication and medicationSchedule are nullable because each is needed only by some destinations.
 * MedicationDetails skips rendering without medication, and AdministerDateSelection requires it.
 * The record and planned-details screens use medicationSchedule ahead of their "administration"
 * argument. getMedDetailsViewModel is a composable lambda, so the caller decides how that view
 * model is built and scoped.
 */
@Composable
fun RalsaVanNavigation(
    startDestination: AdministrationMode,

    medication: Medication?,

    medicationSchedule: MedicationSchedule?,

    client: ACClient,

    velneNexViewModel: RalsaVanViewModel,

    getMedDetailsViewModel: @Composable (client: ACClient, medication: Medication) -> MedicationDetailsViewModel,
) {
    // rememberNavController keeps the same controller across recompositions, so the back stack
    // survives them.
    val navController = rememberNavController()
    // No route below receives navController. Screens send events to velneNexViewModel, and
    // navigation reaches the controller only through that view model's navigationEvents.
    NavigationEffects(velneNexViewModel.navigationEvents, navController)

    // The graph starts at whichever AdministrationMode the caller passes, not always at the MAR
    // screen.
    RalsaVanNavHost(navController = navController, startDestination = startDestination) {
        // MAR START
        composable(AdministrationMode.Emar) {
            // The hard cast requires this composition to be hosted by an Activity and throws
            // ClassCastException otherwise. The defaultArgs line below uses a safe cast instead
            // and only yields null.
            val context = LocalContext.current as Activity
            // Read at composition, but create() copies it with toMap() only when the MARViewModel
            // is first built. A later change to velneNexViewModel.plannedAdmins, such as the bulk
            // screens below, does not reach a MARViewModel that already exists.
            val plannedAdmins = velneNexViewModel.getPlannedAdmins()
            // The factory needs the saved-state owner, and defaultArgs seeds the SavedStateHandle
            // from the Activity intent's extras. When there are no extras, the handle starts
            // empty.
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras
            // viewModel() calls the factory's create() only when the current ViewModelStoreOwner
            // holds no MARViewModel under the default key. Later compositions return the existing
            // instance and ignore the factory.
            val viewModel = viewModel<MARViewModel>(
                factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                    override fun <T : ViewModel> create(
                        key: String,
                        modelClass: Class<T>,
                        handle: SavedStateHandle,
                    ): T {
                        // The cast is unchecked because create() is generic in T, while this
                        // factory only ever serves the MARViewModel request above. A new
                        // VisitFeatureFactory component is built for each created view model.
                        @Suppress("UNCHECKED_CAST")
                        return VisitFeatureFactory.create(context, client)
                            .getSessionPresenter()
                            .create(handle, plannedAdmins.toMutableMap()) as T
                    }
                },
            )

            // reload when the MAR screen becomes the current destination again
            LaunchedEffect(navController.currentDestination) {
                // The effect restarts whenever the currentDestination key differs between
                // compositions. The route check limits reload() to times when the MAR screen is
                // the destination on top.
                if (navController.currentDestination?.route == AdministrationMode.Emar.name) {
                    viewModel.reload()
                }
            }

            MARRoute(
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // MAR END

        // MedicationDetailsRoute START
        composable(AdministrationMode.MedicationDetails) {
            // With a null medication this destination renders nothing, so arriving here without
            // one shows an empty screen.
            medication?.let { medication ->
                MedicationDetailsRoute(
                    title = stringResource(id = AdministrationMode.MedicationDetails.getLabelResId()),
                    viewModel = getMedDetailsViewModel(
                        client,
                        medication,
                    ),
                    onEvent = velneNexViewModel::onEvent,
                )
            }
        }
        // MedicationDetailsRoute END

        // RalsaVanRecordRoute START
        composable(AdministrationMode.RecordAdministration) {
            val context = LocalContext.current as Activity
            // The parameter wins. The "administration" argument is read only when
            // medicationSchedule is null. If both are null, the !! inside create() throws
            // NullPointerException on first construction.
            val ralsaVan: MedicationSchedule? = medicationSchedule ?: it.arguments.getSerializableByKey("administration")
            val title = client.fullName
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            val viewModel =
                viewModel<VelneNexRecordViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                        override fun <T : ViewModel> create(
                            key: String,
                            modelClass: Class<T>,
                            handle: SavedStateHandle,
                        ): T {
                            // ralsaVan is captured by the factory, so an existing
                            // VelneNexRecordViewModel keeps the schedule it was built with even if
                            // this destination is composed again with another one.
                            @Suppress("UNCHECKED_CAST")
                            return AdminUiFactory.create(context, client, ralsaVan!!)
                                .getReportPresenterFactory().create(handle, ralsaVan!!) as T
                        }
                    },
                )

            RalsaVanRecordRoute(
                title = title,
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // RalsaVanRecordRoute END

        // RalsaVanBulkReview START
        composable(AdministrationMode.RecordBulkAdministration) {
            val context = LocalContext.current as Activity

            // A missing "administrations" argument becomes an empty list rather than an error.
            // This yields an empty map for velneNexViewModel and an empty review.
            val medicationAdministrations: List<PlannedAdminUiData> =
                it.arguments.getListByKey("administrations") ?: emptyList()

            // the planned administrations are restored from the navigation arguments
            val plannedAdmins = PlannedAdminUiData.associateByEventId(medicationAdministrations)
            // This runs during composition, so it repeats on every recomposition of this
            // destination. It replaces the view model's planned admins with the map from the
            // current arguments each time.
            velneNexViewModel.setPlannedAdmins(plannedAdmins)
            val title = client.fullName
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            val viewModel =
                viewModel<RalsaVanBulkReviewViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                        override fun <T : ViewModel> create(
                            key: String,
                            modelClass: Class<T>,
                            handle: SavedStateHandle,
                        ): T {
                            // medicationAdministrations is used twice: it builds the session
                            // component and it is given to the presenter factory with the handle.
                            @Suppress("UNCHECKED_CAST")
                            return AdminListSessionFactory.create(
                                activity = context,
                                client = client,
                                admins = medicationAdministrations,
                            ).getRiskPresenterFactory()
                                .create(handle, medicationAdministrations) as T
                        }
                    },
                )

            // On dismiss, the screen asks to return to MAR with the same map stored above. MAR
            // receives the admins that this review was opened with.
            RalsaVanBulkReviewRoute(
                title = title,
                viewModel = viewModel,
                onDismiss = {
                    velneNexViewModel.onEvent(
                        MedicationAdminNav.ReturnToMARScreen(
                            admins = plannedAdmins,
                        ),
                    )
                },
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // RalsaVanBulkReview END

        // ReviewBulkAdministration START
        composable(AdministrationMode.ReviewBulkAdministration) {
            val context = LocalContext.current as Activity

            // This destination reads the same "administrations" key as the bulk review, and a
            // missing argument likewise becomes an empty list.
            val medicationAdministrations: List<PlannedAdminUiData> =
                it.arguments.getListByKey("administrations") ?: emptyList()

            // the planned administrations are restored from the navigation arguments
            velneNexViewModel.setPlannedAdmins(PlannedAdminUiData.associateByEventId(medicationAdministrations))
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            // The list is passed to both AdminListFactory.create and the session presenter's
            // create. An existing RalsaVanBulkRecordViewModel keeps the list it was first built
            // from.
            val viewModel =
                viewModel<RalsaVanBulkRecordViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                        override fun <T : ViewModel> create(
                            key: String,
                            modelClass: Class<T>,
                            handle: SavedStateHandle,
                        ): T {
                            @Suppress("UNCHECKED_CAST")
                            return AdminListFactory.create(
                                activity = context,
                                client = client,
                                admins = medicationAdministrations,
                            ).getSessionPresenter()
                                .create(handle, medicationAdministrations) as T
                        }
                    },
                )
            RalsaVanBulkRecordRoute(
                title = client.fullName,
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // ReviewBulkAdministration END

        // RalsaVanDetailsRoute START
        composable(AdministrationMode.AdministrationDetails) {
            val context = LocalContext.current as Activity
            // This reads the "completed_administration" argument, which must be present. The !! at
            // setCompletedAdmin throws NullPointerException when the argument is missing.
            val completedAdmin = it.arguments.getSerializableByKey<CompletedAdminUiData>("completed_administration")
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            val viewModel =
                viewModel<RalsaVanDetailsViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                        override fun <T : ViewModel> create(
                            key: String,
                            modelClass: Class<T>,
                            handle: SavedStateHandle,
                        ): T {
                            // Unlike the other destinations, this factory receives only the
                            // handle. The completed administration reaches the view model
                            // afterwards through setCompletedAdmin.
                            @Suppress("UNCHECKED_CAST")
                            return ActivityComponentProvider.provideComponent(context = context)
                                .getViewModelFactory().create(
                                    handle
                                ) as T
                        }
                    },
                )
            // setCompletedAdmin runs in composition, so it is called again on every recomposition
            // with the argument's current value.
            viewModel.setCompletedAdmin(completedAdmin!!)
            RalsaVanDetailsRoute(
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // RalsaVanDetailsRoute END

        // PlannedRalsaVanDetailsRoute START
        composable(AdministrationMode.PlannedAdministrationDetails) {
            val activity = LocalContext.current as Activity
            // The lookup order matches the record destination: medicationSchedule, then the
            // "administration" argument. create() asserts the result is non-null.
            val ralsaVan: MedicationSchedule? = medicationSchedule ?: it.arguments.getSerializableByKey("administration")
            // The title here comes from a string resource, whereas the record and bulk screens use
            // client.fullName.
            val title = stringResource(Strings.administer)
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            val viewModel =
                viewModel<PlannedRalsaVanDetailsViewModel>(
                    factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                        override fun <T : ViewModel> create(
                            key: String,
                            modelClass: Class<T>,
                            handle: SavedStateHandle,
                        ): T {
                            // The schedule is handed to both the component and its view model
                            // factory, together with the client.
                            @Suppress("UNCHECKED_CAST")
                            return AdminComponentProvider.provideAdminComponent(
                                context = activity,
                                client = client,
                                adminUiData = ralsaVan!!,
                            ).getViewModelFactory().create(handle, ralsaVan!!, client) as T
                        }
                    },
                )
            PlannedRalsaVanDetailsRoute(
                title = title,
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // PlannedRalsaVanDetailsRoute END

        // EditRalsaVan START
        composable(AdministrationMode.EditAdministration) {
            val context = LocalContext.current as Activity
            // adminUiData is read from the same "completed_administration" key as the details
            // screen. It is asserted non-null both in create() and when the dismiss handler fires.
            val adminUiData = it.arguments.getSerializableByKey<CompletedAdminUiData>("completed_administration")
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras

            val viewModel =
                viewModel<EditRalsaVanViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                    // The suppression sits on the create() override here rather than on the return
                    // statement, and it covers the same unchecked cast.
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(
                        key: String,
                        modelClass: Class<T>,
                        handle: SavedStateHandle,
                    ): T {
                        return ComponentFactory.createComponent(
                            context = context,
                            client = client,
                            adminUiData = adminUiData!!
                        ).getSubcomponentFactory().create(handle) as T
                    }
                })

            // startDestination is passed as mode and as popUpTo. Leaving the edit screen returns
            // to the event details while popping back to the mode this graph was opened with, and
            // it shows no snackbar.
            EditRalsaVanRoute(
                mode = startDestination,
                viewModel = viewModel,
                onEventHandler = {
                    velneNexViewModel.onEvent(
                        MedicationAdminNav.ReturnToEventDetailsScreen(
                            completedAdminUiData = adminUiData!!,
                            popUpTo = startDestination,
                            showSnackBar = false,
                        ),
                    )
                },
                onEvent = velneNexViewModel::onEvent,
            )
        }
        // EditRalsaVan END

        composable(AdministrationMode.AdministerDateSelection) {
            // This destination takes no navigation arguments. Everything it needs comes from
            // client and medication.
            val context = LocalContext.current as Activity
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras
            val viewModel = viewModel<AdministerDateSelectionViewModel>(factory = object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    // requireNotNull throws IllegalArgumentException when medication is null. It
                    // is evaluated only inside create(), so it fails when the view model is first
                    // built, not on every composition.
                    return ClientViewModelFactory.create(context = context, client = client)
                        .getViewModelFactory()
                        .create(requireNotNull(medication), handle) as T
                }
            })

            // Events from the date selection go straight to velneNexViewModel, like every other
            // route in this graph.
            AdministerDateSelectionRoute(
                viewModel = viewModel,
                onEvent = velneNexViewModel::onEvent
            )

        }
    }
}
