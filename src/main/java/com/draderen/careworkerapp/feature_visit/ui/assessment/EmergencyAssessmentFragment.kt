package com.draderen.careworkerapp.feature_visit.ui.assessment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.callback.EmergencyAssessmentViewModel
import app.callback.EmergencyAssessmentViewModelFactory
import app.di.emergency.VisitComponentFactory
import app.session.ClockInOutAction
import app.util.lazy.SavedStateViewModelFactory
import app.visit.VisitHubViewModel
import com.draderen.careworkerapp.controllers.base.VisitHubActivityCreationExtrasProvider
import com.draderen.careworkerapp.controllers.base.VisitHubActivityViewModelFactoryProvider
import com.draderen.careworkerapp.controllers.base.VisitHubActivityViewModelStoreProvider
import com.draderen.core.data.serializers.getSerializableByKey

/**
 * The emergency assessment shown before a clock-in (added by the visit hub with the service_id and,
 * for a visit, visit_id arguments). Its outcome goes back to the hub's view model: a submitted,
 * valid assessment lets the clock-in go on; an invalid one cancels it. Either way the fragment
 * leaves the back stack.
 */
class EmergencyAssessmentFragment : Fragment() {

    internal lateinit var viewModelFactory: EmergencyAssessmentViewModelFactory

    private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE,
        EmergencyAssessmentFragmentStoreOwnerSupplier(EmergencyAssessmentFragmentSupplier(this)))

    private val viewModel: EmergencyAssessmentViewModel by ViewModelLazy(
        EmergencyAssessmentViewModel::class,
        EmergencyAssessmentFragmentViewModelStore(owner),
        { SavedStateViewModelFactory(viewModelFactory, this, arguments) },
        EmergencyAssessmentFragmentCreationExtras(null, owner)
    )

    /**
     * The hub's view model, shared through the activity's store.
     */
    private val visitViewModel: VisitHubViewModel by ViewModelLazy(
        VisitHubViewModel::class,
        VisitHubActivityViewModelStoreProvider(this),
        VisitHubActivityViewModelFactoryProvider(this),
        VisitHubActivityCreationExtrasProvider(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        val serviceId: Int = requireArguments().getSerializableByKey<Int>("service_id") ?: 0
        val visitId: Int? = requireArguments().getSerializableByKey<Int>("visit_id")
        VisitComponentFactory.create(requireActivity(), serviceId, visitId).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { EmergencyAssessmentFragmentContent(this@EmergencyAssessmentFragment)() }
        }
    }

    /**
     * true: the assessment passed, the clock-in goes on. false: it did not, the clock-in stops.
     */
    private fun onAssessmentFinished(passed: Boolean) {
        visitViewModel.handleEvent(
            if (passed) ClockInOutAction.AssessmentSuccess else ClockInOutAction.ClockInOutCancelled
        )
        parentFragmentManager.popBackStack()
    }

    companion object {
        internal fun getViewModel(fragment: EmergencyAssessmentFragment): EmergencyAssessmentViewModel =
            fragment.viewModel

        internal fun setFlag(fragment: EmergencyAssessmentFragment, passed: Boolean) {
            fragment.onAssessmentFinished(passed)
        }
    }
}
