package app.factory2

import app.medication.admin.RalsaVanDao
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanFilter
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import velnenex.state.VelneNexScreenState
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import flowadapter.toFlow
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class GetMARUseCase(
    private val dataSource: RalsaVanDao,
    private val userConfigRepository: UserConfigRepository,
    client: ACClient,
) {

    /**
     * Read on first use inside the mapping, not at construction, so later permission changes do
     * not reach this instance.
     */
    private val velneNexPermission by lazy {
        userConfigRepository.getUserPermissions().getPermission(ACPermissionType.MEDICATION_ADMIN).create()
    }

    private val bulkVelneNexEnabled by lazy { isEnabled(FeatureFlag2.BULK_MED_ADMIN) }

    init {
        // Binds the data source to this client once, so every invoke queries the same client.
        dataSource.setClientId(client.id)
    }

    /**
     * Each call re-points the shared data source at a new date filter, so two live flows from one
     * instance share whichever filter was set last.
     */
    operator fun invoke(date: LocalDate, medicationSettings: MedicationSettings): Flow<VelneNexScreenState> {
        val velneNexFilter = RalsaVanFilter.velneNexDefaultFilter.apply {
            changeDate(date)
        }

        // Set before the flow is built, since fetchRecord reads the filter held by the data source.
        dataSource.setFilter(velneNexFilter)
        // Wraps the callback-based fetchRecord call in a flow
        return dataSource::fetchRecord.toFlow({ flowOf(it) }, { dataSource.release() })
            .map {
                // A null response throws here, and the catch below turns it into VelneNexScreenState.Error.
                val uiState: VelneNexScreenState = MarUiStateMapper().toUiState(
                    velneNexResponse = checkNotNull(it),
                    medicationSettings = medicationSettings,
                    canAddVelneNex = velneNexPermission,
                    isBulkVelneNexEnabled = bulkVelneNexEnabled,
                    date = date,
                )
                uiState
            }
            .onStart {
                // Collectors always see Idle (loading) before the first result or error.
                emit(VelneNexScreenState.Idle)
            }
            .catch { errorThrowable -> emit(VelneNexScreenState.Error(errorThrowable)) }
    }
}
