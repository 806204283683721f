package app.careplan.library

import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryInfo
import app.careplan.library2.CarePlanLibraryIntervention
import app.data.model.PagedList
import app.data2.ResultLiveData

/**
 * The care plan libraries: the ones that apply to a care plan, their items, and adding a library
 * or some of its items to a care plan.
 */
interface CarePlanItemStore {
    fun fetchApplicableLibraries(careplanId: Int): ResultLiveData<PagedList<CarePlanLibraryInfo>>
    fun fetchLibraryInterventions(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryIntervention>>
    fun fetchLibraryGoals(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryGoal>>
    fun fetchLibraryDiagnoses(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryDiagnosis>>
    fun addLibraryToCarePlan(libraryInfo: CarePlanLibraryInfo, targetCarePlanId: Int)
    fun addInterventionsFromLibrary(targetCarePlanId: Int, interventionIds: MutableList<Int>, include: Boolean)
    fun addGoalsFromLibrary(targetCarePlanId: Int, goalIds: MutableList<Int>, isSelected: Boolean)
    fun addDiagnosesFromLibrary(targetCarePlanId: Int, diagnosesIds: MutableList<Int>, include: Boolean)
}
