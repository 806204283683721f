/*
 * Turns navigation actions from the medication administration screens into calls on the app
 * navigator, recording an analytics event first for routes it recognises. It keeps the planned
 * administrations handed back to the MAR screen and puts success messages into uiState. One-off
 * effects are passed to collectors through a channel exposed as eventFlow.
 */
package velnenex.state

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.administration.mode.AdministrationMode
import app.administration.mode.MedicationAdminNav
import app.res.ids.Strings
import analytics.AnalyticsEventTracker
import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.core.data.serializers.getListByKey
import com.draderen.core.data.serializers.getSerializableByKey
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData
import navigation.AppNavigator
import navigation.NavigationEvent

class RalsaVanViewModel(
    private val appNavigator: AppNavigator,
    private val analyticsEventTracker: AnalyticsEventTracker,
) : ViewModel() {

    private val mutableState: MutableStateFlow<Any> = MutableStateFlow(UIState.Empty)

    val state: StateFlow<Any> = mutableState.asStateFlow()

    /**
     * Exposes the navigator's own channel, so screens collecting it observe the navigateTo calls
     * made here.
     */
    val navigationEvents: Channel<NavigationEvent> = appNavigator.getChannel()

    private val mutableUiState = MutableStateFlow<UIState>(UIState.Empty)
    val uiState = mutableUiState.asStateFlow()
    /**
     * Replaced as a whole, never merged. It is set by ReturnToMARScreen or by setPlannedAdmins.
     */
    private var plannedAdmins = mapOf<String, PlannedAdminUiData>()
    /**
     * A channel with default capacity suspends send until a collector receives, which is why sends
     * are launched in viewModelScope. With receiveAsFlow, each effect reaches only one collector.
     */
    private val eventChannel = Channel<MedicationAdminNav.Effect>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun onEvent(event: MedicationAdminNav) {
        when (event) {
            is MedicationAdminNav.NavigateToRoute -> {
                // Analytics are recorded before navigating, using the route and args carried by
                // the event.
                trackAnalytics(event)
                appNavigator.navigateTo(
                    to = event.route.name,
                    popUpName = event.popUpTo?.name,
                    inclusive = event.inclusive,
                    args = event.args
                )
            }

            is MedicationAdminNav.ReturnToEventDetailsScreen -> {
                // The completed administration is passed under the key "completed_administration"
                // so the details screen can read it back.
                appNavigator.navigateTo(
                    to = AdministrationMode.AdministrationDetails.name,
                    popUpName = event.popUpTo.name,
                    useSingleInstance = true,
                    args = Bundle().apply { putSerializable("completed_administration", event.completedAdminUiData) },
                )
                // Without showSnackBar, uiState keeps its previous value.
                if (event.showSnackBar){
                    mutableUiState.value = UIState.Success(Strings.I6)
                }

            }

            is MedicationAdminNav.ReturnToMARScreen -> {
                plannedAdmins = event.admins
                appNavigator.navigateTo(to = AdministrationMode.Emar.name)
            }

            is MedicationAdminNav.OnAdministrationSaved -> {
                // uiState is set right away, while the effect carrying the saved admins and the
                // bulk flag is sent asynchronously.
                mutableUiState.value = UIState.Success(Strings.I6)
                viewModelScope.launch {
                    eventChannel.send(MedicationAdminNav.Effect.OnAdministrationSaved(event.medAdmins, event.isBulk))
                }
            }

            is MedicationAdminNav.Effect -> {
                // Effects that arrive as events are forwarded unchanged to eventFlow.
                viewModelScope.launch {
                    eventChannel.send(event)
                }
            }
        }
    }


    fun getPlannedAdmins(): Map<String, PlannedAdminUiData> = plannedAdmins

    fun setPlannedAdmins(plannedAdmins: Map<String, PlannedAdminUiData>) {
        this.plannedAdmins = plannedAdmins
    }

    private fun trackAnalytics(event: MedicationAdminNav.NavigateToRoute) {
        // Routes not listed give null, and nothing is tracked for them.
        val trackingData: VelneNexEvent? = when  {
            event.route is AdministrationMode.PlannedAdministrationDetails ->{
                 VelneNexEvent.enteredEventDetailsPage(event.from)
             }
            event.route is AdministrationMode.AdministrationDetails ->{
                VelneNexEvent.enteredAdminDetailsPage(event.from)
            }
            event.route is AdministrationMode.EditAdministration -> {
                VelneNexEvent.enteredEditAdminPage(event.from)
            }
            event.route is AdministrationMode.RecordAdministration -> {
                 // The schedule stored under "administration" decides, through isPlanned, whether
                 // the single or the unplanned event is sent.
                 val adminUiData = event.args.getSerializableByKey<MedicationSchedule>("administration") as MedicationSchedule
                 if (adminUiData.isPlanned) {
                     VelneNexEvent.enteredSingleAdminPage(event.from)
                 } else {
                     VelneNexEvent.enteredUnplannedAdminPage(event.from)
                 }
            }
            event.route is AdministrationMode.ReviewBulkAdministration ->{
                // A missing list counts as size 0 because of orEmpty.
                val adminListSize = event.args.getListByKey<PlannedAdminUiData>("administrations").orEmpty().size
                VelneNexEvent.enteredMultipleAdminPage(event.from, adminListSize)
            }
            else ->{ null }
        }
        if (trackingData != null) {
            analyticsEventTracker.track(trackingData)
        }

    }
}
