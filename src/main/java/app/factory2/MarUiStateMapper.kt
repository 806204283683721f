/*
 * Turns one record response into the loaded screen state with three lists: planned events,
 * as-needed unplanned events and completed administrations. toUiState first indexes the included
 * medications by id, then builds each list from the items' days, pairs each entry with its
 * medication from that index and sorts it. An entry whose medicationId is missing from the index
 * makes checkNotNull throw IllegalStateException, so the whole mapping fails; in GetMARUseCase
 * that becomes the error state.
 */
package app.factory2

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanRecordResponse
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationEvent
import velnenex.state.VelneNexScreenState
import java.time.LocalDate
import medication.ui.CompletedAdminUiData
import medication.ui.PlannedAdminUiData
import medication.ui.UnplannedAdminUiData

class MarUiStateMapper {

    fun toUiState(
        velneNexResponse: RalsaVanRecordResponse,
        medicationSettings: MedicationSettings,
        canAddVelneNex: Boolean,
        isBulkVelneNexEnabled: Boolean,
        date: LocalDate,
    ): VelneNexScreenState.Loaded {
        val medicationMap = buildMedicationMap(velneNexResponse)
        // Unlike the builders below, this reads plannedAdmins from every day of each item, not
        // only the first.
        val administrations = buildAdministrations(velneNexResponse)

        // Ordered by date, then time, then title: two events on one date at 08:00 titled B and A
        // come out A, B.
        val plannedAdminUiData: List<PlannedAdminUiData> = buildPlannedEvents(velneNexResponse)
            .map { PlannedAdminUiData.create(checkNotNull(medicationMap[it.medicationId]), it, medicationSettings) }
            .sortedWith(compareBy<PlannedAdminUiData>({ it.administrationDate }, { it.administrationTime }, { it.title }))

        // Keeps only events whose medication has prnAsNeeded true; an event whose medication is
        // absent from the map is dropped here rather than failing checkNotNull.
        val unplannedAdminUiData = buildUnplannedEvents(velneNexResponse)
            .filter { medicationId -> medicationMap[medicationId.medicationId]?.prnAsNeeded ?: false }
            .map { UnplannedAdminUiData.FACTORY.create(checkNotNull(medicationMap[it.medicationId]), it, medicationSettings) }
            .sortedWith(SortKeyComparator())

        // Sorting runs on the raw records before mapping, so the order depends only on
        // administeredAt.
        val completedAdminUiData = (administrations + buildUnplannedAdmins(velneNexResponse))
            .sortedWith(AdministeredAtComparator())
            .map { admin -> CompletedAdminUiData.fromRalsaVan(checkNotNull(medicationMap[admin.medicationId]), medicationSettings, admin) }

        return VelneNexScreenState.Loaded(
            plannedAdminUiData = plannedAdminUiData,
            unplannedAdminUiData = unplannedAdminUiData,
            completedAdminUiData = completedAdminUiData,
            canAddVelneNex = canAddVelneNex,
            isBulkVelneNexEnabled = isBulkVelneNexEnabled,
            date = date,
        )
    }

    /**
     * If associateBy meets duplicate ids, the last medication wins; a response without medications
     * gives an empty map.
     */
    private fun buildMedicationMap(velneNexResponse: RalsaVanRecordResponse?): Map<Int, Medication> = velneNexResponse
        ?.include
        ?.medications
        ?.associateBy { it.id } ?: emptyMap()

    private fun buildAdministrations(velneNexResponse: RalsaVanRecordResponse?): List<RalsaVan> = velneNexResponse
        ?.items
        ?.flatMap {
            it.days.flatMap { day -> day.plannedAdmins }
        } ?: emptyList()

    /**
     * first() throws NoSuchElementException if an item has no days, as in the two builders below.
     */
    private fun buildPlannedEvents(velneNexResponse: RalsaVanRecordResponse?): List<MedicationEvent> = velneNexResponse
        ?.items
        ?.flatMap { it.days.first().plannedEvents } ?: emptyList()

    private fun buildUnplannedAdmins(velneNexResponse: RalsaVanRecordResponse?): List<RalsaVan> = velneNexResponse
        ?.items
        ?.flatMap { it.days.first().unplannedAdmins } ?: emptyList()

    private fun buildUnplannedEvents(velneNexResponse: RalsaVanRecordResponse?): List<MedicationEvent> = velneNexResponse
        ?.items
        ?.flatMap { it.days.first().unplannedEvents } ?: emptyList()

    private class SortKeyComparator : Comparator<UnplannedAdminUiData> {
        // A null title sorts first, and ties keep response order because sortedWith is stable.
        override fun compare(o1: UnplannedAdminUiData, o2: UnplannedAdminUiData): Int = compareValues(o1.title, o2.title)
    }

    // Most recently administered first
    private class AdministeredAtComparator : Comparator<RalsaVan> {
        /**
         * Arguments are swapped for descending order, and since compareValues ranks null lowest, a
         * null administeredAt sorts after all timed ones.
         */
        override fun compare(o1: RalsaVan, o2: RalsaVan): Int = compareValues(o2.administeredAt, o1.administeredAt)
    }
}
