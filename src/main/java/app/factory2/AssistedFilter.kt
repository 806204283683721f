/*
 * Narrows a loaded screen state according to a Strategy. NoopStrategy returns the same state
 * object. DefaultStrategy returns a copy whose planned, unplanned and completed lists keep only
 * the items whose administrationType is assisted.
 */
package app.factory2

import app.clients.Strategy
import velnenex.state.VelneNexScreenState
import medication.ui.CompletedAdminUiData
import medication.ui.PlannedAdminUiData
import medication.ui.UnplannedAdminUiData

class AssistedFilter {


    fun applyFilter(
        filter: Strategy,
        value: VelneNexScreenState.Loaded
    ): VelneNexScreenState.Loaded {

        // Used as an expression with no else branch, this when must cover every Strategy case, so
        // a new case will not compile until it is handled here.
        return when (filter) {
            Strategy.NoopStrategy -> {
                value
            }
            Strategy.DefaultStrategy -> {
                keepAssisted(value)
            }
        }

    }

    /**
     * Each list is filtered separately by its items' administrationType; every other state field
     * is copied unchanged.
     */
    private fun keepAssisted(state: VelneNexScreenState.Loaded): VelneNexScreenState.Loaded {

        // Item order is kept, and a source list that is empty or has no assisted items gives an
        // empty list rather than null.
        val plannedAdminUiData: MutableList<PlannedAdminUiData> = java.util.ArrayList()
        state.plannedAdminUiData.forEach {
            if (it.administrationType.isAssisted) plannedAdminUiData.add(it)
        }

        val unplannedAdminUiData: MutableList<UnplannedAdminUiData> = java.util.ArrayList()
        state.unplannedAdminUiData.forEach {
            if (it.administrationType.isAssisted) unplannedAdminUiData.add(it)
        }

        val completeAdminUiData: MutableList<CompletedAdminUiData> = java.util.ArrayList()
        state.completedAdminUiData.forEach {
            if (it.administrationType.isAssisted) completeAdminUiData.add(it)
        }

        return state.copy(
            plannedAdminUiData = plannedAdminUiData,
            unplannedAdminUiData = unplannedAdminUiData,
            completedAdminUiData = completeAdminUiData
        )
    }
}
