/*
 * Adapts the care plan item store to the repository interface. Reads return the store's live data
 * as is, so observers see whatever the store publishes. The add methods hand the store a mutable
 * copy of each id list.
 */
package careplan

import app.careplan.library.CarePlanItemStore
import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryInfo
import app.careplan.library2.CarePlanLibraryIntervention
import app.data.model.PagedList
import app.data2.ResultLiveData

/**
 * Hands each call to the library store: reads return its live data, additions are queued there.
 */
class CarePlanRepositoryImpl(private val store: CarePlanItemStore) : CarePlanRepository {

    /**
     * The care plan id selects which applicable libraries the store fetches.
     */
    override fun getLibraryLiveData(carePlanId: Int): ResultLiveData<PagedList<CarePlanLibraryInfo>> =
        store.fetchApplicableLibraries(carePlanId)

    override fun addItem(item: CarePlanLibraryInfo, carePlanId: Int) =
        store.addLibraryToCarePlan(item, carePlanId)

    /**
     * The library id, not a care plan id, selects the diagnoses.
     */
    override fun getLibraryDiagnoses(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryDiagnosis>> =
        store.fetchLibraryDiagnoses(libraryId)

    override fun getLibraryGoals(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryGoal>> =
        store.fetchLibraryGoals(libraryId)

    override fun getLibraryInterventions(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryIntervention>> =
        store.fetchLibraryInterventions(libraryId)

    /**
     * toMutableList always makes a new list, so changes the store makes to it never reach the
     * caller's list.
     */
    override fun addDiagnoses(carePlanId: Int, ids: List<Int>, include: Boolean) =
        store.addDiagnosesFromLibrary(carePlanId, ids.toMutableList(), include)

    /**
     * The goal ids are copied the same way as in addDiagnoses.
     */
    override fun addGoals(carePlanId: Int, ids: List<Int>, include: Boolean) =
        store.addGoalsFromLibrary(carePlanId, ids.toMutableList(), include)

    /**
     * The intervention ids are copied the same way as in addDiagnoses.
     */
    override fun addInterventions(carePlanId: Int, ids: List<Int>, include: Boolean) =
        store.addInterventionsFromLibrary(carePlanId, ids.toMutableList(), include)
}
