package com.draderen.careworkerapp.feature_visit.ui.client_identification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.visit.VisitHubViewModel
import ui.theme.CareWorkerAppTheme

/**
 * The client identification tab of the visit hub: name, date of birth, gender, allergies and
 * diagnoses of the hub's client. It works on the hub's view model, shared through the activity's
 * store.
 */
class ClientIdentificationFragment : Fragment() {

    private val visitViewModel: VisitHubViewModel by ViewModelLazy(
        VisitHubViewModel::class,
        ClientIdentificationActivityStore(this),
        ClientIdentificationFactoryProvider(this),
        ClientIdentificationCreationExtras(null, this)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CareWorkerAppTheme { ClientIdentificationScreen(this@ClientIdentificationFragment)() }
            }
        }
    }

    companion object {
        internal fun getVisitViewModel(fragment: ClientIdentificationFragment): VisitHubViewModel =
            fragment.visitViewModel
    }
}
