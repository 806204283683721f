/*
 * The care plan library operations that the library screens call. Reads return observable paged
 * results, and writes add a library or chosen items to a care plan.
 */
package careplan

import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryInfo
import app.careplan.library2.CarePlanLibraryIntervention
import app.data.model.PagedList
import app.data2.ResultLiveData

/**
 * The care plan libraries as the library screens use them.
 */
interface CarePlanRepository {
    /**
     * Keyed by care plan id: the libraries that can apply to that plan.
     */
    fun getLibraryLiveData(carePlanId: Int): ResultLiveData<PagedList<CarePlanLibraryInfo>>
    fun addItem(item: CarePlanLibraryInfo, carePlanId: Int)
    /**
     * These three reads are keyed by library id, not by care plan id.
     */
    fun getLibraryDiagnoses(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryDiagnosis>>
    fun getLibraryGoals(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryGoal>>
    fun getLibraryInterventions(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryIntervention>>
    /**
     * ids are the chosen library items, and include is a flag passed on with them.
     */
    fun addDiagnoses(carePlanId: Int, ids: List<Int>, include: Boolean)
    fun addGoals(carePlanId: Int, ids: List<Int>, include: Boolean)
    fun addInterventions(carePlanId: Int, ids: List<Int>, include: Boolean)
}
