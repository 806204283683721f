/*
 * Hosts the sign-in area's Compose navigation graph. The caller's startDestination picks the first
 * route. After that, the main view model's navigation state moves the controller. Each route's
 * view model reports back through onEvent. Only the Privacy and ChangePassword routes are handed
 * the controller, as a navigateUp on dismiss. StartUp, Server, Login and RenewSession also get
 * requestRefresh, which asks the main view model to decide the route again. The Schedule route's
 * content is taken from MainNavigationSingletons instead of being built here.
 */
package app.navigation2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.actions.ChangePasswordRoute
import app.auth4.AuthAction
import app.biometric.BiometricsOnboardRoute
import app.biometric.BiometricsResetRoute
import app.bootstrap.ServiceComponents
import app.bootstrap.createAppComponent
import app.config2.ConfigSyncRoute
import app.di4.createApiClient
import app.di6.FeatureComponentProvider
import app.injection.CoreComponentFactory
import app.login2.ForgotPasswordRoute
import app.main.MainViewModel
import app.notifications.AppNotificationManager
import app.privacy.ui.PrivacyPolicyScreen
import app.settings.factories.ServerNameRoute
import biometric.auth.BiometricAuthState
import com.draderen.careworkerapp.data_legacy.ComponentLookup
import com.draderen.careworkerapp.feature_login.ui.login.LoginRoute
import com.draderen.careworkerapp.feature_login.ui.login.RenewSessionRoute
import di.FeatureComponentFactory
import feature.FeatureComponentDependencies
import navigation.NavigationEffects
import navigation.composable

/**
 * The routes of the sign-in area, by the names of AuthAction. Each route's view model is built by
 * its feature's component, scoped to the route's back stack entry, and sends its navigation
 * commands to the main view model, whose navigator drives this host through NavigationEffects.
 * With clearNotifications the app's notifications are removed when the host opens.
 */
@Composable
fun MainNavigation(
    mainViewModel: MainViewModel,
    startDestination: String,
    clearNotifications: Boolean
) {
    // rememberNavController keeps one controller across recompositions. NavigationEffects and
    // NavHost must get this same instance, or the commands would move a controller that draws
    // nothing.
    val navController = rememberNavController()
    val context = LocalContext.current
    // These are bound to this mainViewModel and captured once, then handed to every route's view
    // model factory below.
    val onNavigationEvent = mainViewModel::onEvent
    val onRestartNavigation = mainViewModel::requestRefresh

    NavigationEffects(mainViewModel.navigationState, navController)

    // LaunchedEffect(Unit) runs once when this block enters composition, not on every
    // recomposition. If clearNotifications turns true later, the effect starts at that point.
    if (clearNotifications) {
        LaunchedEffect(Unit) {
            AppNotificationManager.cancelAllNotifications(context)
        }
    }

    NavHost(navController = navController, startDestination = startDestination) {
        // The start decides between the host, the sign-in and the schedule again.
        composable(AuthAction.StartUp) {
            // Runs once each time the StartUp entry enters composition; the route draws nothing of
            // its own.
            LaunchedEffect(Unit) {
                onRestartNavigation()
            }
        }
        composable(AuthAction.Server) {
            ServerNameRoute(
                viewModel = viewModel {
                    // viewModel { } runs its factory only the first time for this back stack entry
                    // and reuses the model after that, so the component is created once per entry.
                    FeatureComponentProvider.create(context).viewModelFactory().create(onNavigationEvent)
                },
                onRestartNavigation = onRestartNavigation
            )
        }
        composable(AuthAction.Login) { entry ->
            val loginViewModel = viewModel {
                // Login passes true to createComponent, while RenewSession and BiometricsReset
                // pass false.
                createApiClient(context).getLoginPresenter().createComponent(true, onNavigationEvent)
            }
            // The biometric onboarding's result (enabled or not) comes back here: the sign-in goes on.
            LaunchedEffect(entry) {
                // Any non-null value counts as a finished enrolment, whatever it says. The
                // collection is keyed on the entry, so it restarts only for a new entry.
                entry.savedStateHandle.getStateFlow<Any?>("extra_nav_result", null).collect {
                    if (it != null) {
                        // Removing the key first turns the flow back to null, so each result sends
                        // EnrollmentFinished once.
                        entry.savedStateHandle.remove<Any>("extra_nav_result")
                        loginViewModel.onBiometricsEvent(BiometricAuthState.EnrollmentFinished)
                    }
                }
            }
            LoginRoute(
                viewModel = loginViewModel,
                onRestartNavigation = onRestartNavigation
            )
        }
        composable(AuthAction.RenewSession) {
            RenewSessionRoute(
                viewModel = viewModel {
                    createApiClient(context).getLoginPresenter().createComponent(false, onNavigationEvent)
                },
                onRestartNavigation = onRestartNavigation
            )
        }
        // When the argument is missing, orEmpty gives the screen empty content instead of null.
        composable(AuthAction.Privacy) { entry ->
            PrivacyPolicyScreen(
                content = entry.arguments?.getString("extra_privacy_policy_content").orEmpty(),
                onDismiss = { navController.navigateUp() }
            )
        }
        composable(AuthAction.Schedule, content = MainNavigationSingletons.mainNavigationContent)
        composable(AuthAction.ForgotPassword) {
            ForgotPasswordRoute(
                viewModel = viewModel {
                    // The component is built with the application context, not the activity, and
                    // with the dependencies that featureDependencies looks up.
                    ServiceComponents.factory().create(context.applicationContext, featureDependencies(context))
                        .getViewModelFactory().create(onNavigationEvent)
                }
            )
        }
        composable(AuthAction.ChangePassword) {
            ChangePasswordRoute(
                viewModel = viewModel {
                    createAppComponent(context).getPresenterFactory().create(onNavigationEvent)
                },
                onDismiss = { navController.navigateUp() }
            )
        }
        composable(AuthAction.ConfigSync) {
            ConfigSyncRoute(
                viewModel = viewModel {
                    CoreComponentFactory.create(context).component().create(onNavigationEvent)
                }
            )
        }
        // The sign-in hands the password to enrol in the extra_password argument.
        composable(AuthAction.BiometricOnboarding) { entry ->
            BiometricsOnboardRoute(
                viewModel = viewModel {
                    // A missing extra_password argument reaches the factory as null.
                    FeatureComponentFactory.create(context, entry.arguments?.getString("extra_password"), false)
                        .getRoot().create(onNavigationEvent)
                }
            )
        }
        composable(AuthAction.BiometricsReset) {
            BiometricsResetRoute(
                viewModel = viewModel {
                    createApiClient(context).getLoginPresenter().createComponent(false, onNavigationEvent)
                }
            )
        }
    }
}

/**
 * The cast fails with an exception if the lookup yields anything other than a
 * FeatureComponentDependencies, null included.
 */
private fun featureDependencies(context: Context): FeatureComponentDependencies =
    ComponentLookup.from(context)[FeatureComponentDependencies::class.java] as FeatureComponentDependencies
