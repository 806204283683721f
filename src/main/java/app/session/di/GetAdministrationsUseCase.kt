/*
 * Loads administrations one page per call and maps them into history UI states. Each call sets up
 * the DAO for the client and medication, then returns a flow whose collection fetches, records the
 * reported page count and maps the response. Once the request counter reaches the page count,
 * calls return an empty loaded state until a reset.
 */
package app.session.di

import admin.history.ui.UiState
import app.medication.admin.RalsaVanDao
import app.medication.details.AdministrationHistoryUiData
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanFilter
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationAdministrationsResponse
import flowadapter.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf

class GetAdministrationsUseCase(
  private val dataSource: RalsaVanDao
) {
  /**
   * Counts the pages requested since the last reset. Together with totalPages it forms the guard
   * below: after a response reporting 3 pages, the fourth call returns the empty state.
   */
  private var requestIndex: Int = 0
  private var totalPages = 1

  fun fetchAdministrations(
    clientId: Int,
    medicationId: Int,
    medicationSettings: MedicationSettings,
    reset: Boolean,
  ): Flow<UiState> {
    if (reset) {
      requestIndex = 0
      totalPages = 1
    }
    // All pages already requested: emit an empty loaded state
    if (requestIndex >= totalPages) return flowOf(
      UiState.LoadedState(
        administrationHistoryUiData = AdministrationHistoryUiData(),
        false
      )
    )
    // Incremented before the flow is collected, so a flow that fails or is never collected still
    // uses up a page.
    requestIndex += 1
    dataSource.setClientId(clientId)

    dataSource.setFilter(RalsaVanFilter.velneNexDefaultFilter.apply {
      this.medicationId = medicationId
      this.since = null
      this.setSort("administered_at", false)
    })

    dataSource.limit(requestIndex)
    dataSource.setCount(5)
    return AdministrationsFlow(
      dataSource::fetchAdministrations
        .toFlow(
          { flowOf(it) },
          dataSource::release
        ),
      medicationSettings
    )
      .catch { emit(UiState.ErrorState(it)) }
  }

  private inner class AdministrationsFlow(
    private val upstream: Flow<MedicationAdministrationsResponse?>,
    private val medicationSettings: MedicationSettings
  ) : Flow<UiState> {

    override suspend fun collect(collector: FlowCollector<UiState>) {
      upstream.collect { response ->
        checkNotNull(response)
        // Updated only when the returned flow is collected, so the next call's guard sees the
        // count from the last collected response.
        totalPages = response.totalPages
        val uiState = AdminHistoryMapper()
          .toUiState(response = response, medicationSettings = medicationSettings)
        collector.emit(uiState)
      }
    }
  }

  companion object
}
