/*
 * Obtains the client identification view model from the current ViewModelStoreOwner and hands it,
 * with a navigation event handler, to ClientIdentificationRoute. The viewModel lookup reuses an
 * existing instance from that store. It only calls ClientIdentificationViewModelFactory when none
 * exists, and that factory seeds saved state from the hosting activity's intent extras.
 * Composition must provide a store owner and run under an Activity context.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.clientidentification.ClientIdentificationRoute
import androidx.compose.foundation.layout.ColumnScope

internal class ClientIdentificationContent(
	private val fragment: ClientIdentificationFragment
) {
	@Composable
	operator fun invoke(
		appBackground: ColumnScope,
		modifier: Modifier
	) {
		// The cast throws unless the composition's context is an Activity, which the factory
		// needs.
		val activity = LocalContext.current as Activity
		val viewModelStoreOwner = LocalViewModelStoreOwner.current
			?: throw IllegalStateException(
				"No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
					.toString()
			)
		val context =
			LocalContext.current
				?: throw IllegalStateException("The context/activity is null".toString())
		val savedStateRegistryOwner = LocalSavedStateRegistryOwner.current
		val contextActivity = context as? Activity
		// Creation extras come from the owner's defaults when it offers them, and Empty otherwise.
		ClientIdentificationRoute(
			viewModel = viewModel(
				ClientIdentificationViewModel::class,
				viewModelStoreOwner,
				null,
				ClientIdentificationViewModelFactory(
					owner = savedStateRegistryOwner,
					// The hosting activity's intent extras seed the saved state defaults
					bundle = if (contextActivity != null) contextActivity.intent?.extras else null,
					activity = activity,
					fragment = fragment
				),
				if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras
				else CreationExtras.Empty
			),
			onEvent = ClientIdentificationEventHandler(fragment)
		)
	}
}
