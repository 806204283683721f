package com.draderen.careworkerapp.controllers.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import analytics.AnalyticsSink
import app.session.VisitAppBarState
import app.visit.VisitHubViewModel
import com.draderen.careworkerapp.data_legacy.LocationClient

/**
 * The visit hub's Compose screens (VisitHubContent), on the hub activity's view model.
 */
class VisitHubFragment : Fragment() {

    lateinit var locationClient: LocationClient

    lateinit var analyticsSink: AnalyticsSink

    internal val viewModel: VisitHubViewModel by ViewModelLazy(
        VisitHubViewModel::class,
        VisitHubActivityViewModelStoreProvider(this),
        VisitHubActivityViewModelFactoryProvider(this),
        VisitHubActivityCreationExtrasProvider(null, this)
    )

    /**
     * Hands the hub screens' analytics events to the analytics sink.
     */
    internal val eventLogger: VisitHubFragmentEventLogger by lazy { VisitHubFragmentEventLogger(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity() as VisitHubActivity).component.injectFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        VisitHubContent(view, this).install()
        return view
    }

    /**
     * The clock in/out dialog (with its visit note) takes the place of the plain location dialog
     * when the visit note capture flag is on and the app bar offers clocking in or out.
     */
    internal fun isClockInDialogVisible(appBarState: VisitAppBarState): Boolean =
        viewModel.captureVisitNoteFlag && appBarState.showClockInOut
}
