/*
 * Loads care plan library data and queues additions from a library into a care plan. The four
 * fetch methods share one pattern: make a fresh ResultLiveData, bind it to an ArrayRequest with
 * the element array type, format the endpoint, and hand both to getWithParams. The returned holder
 * is the one the request was given, so callers observe it for the result. The four add methods
 * build a JSON payload with the device's default time zone id and pass it through queueUpload to
 * the injected UploadListener. No call order is needed, and the only shared state is that
 * listener.
 */
package app.careplan.library

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import app.data.model.PagedList
import app.data2.ResultLiveData
import app.careplan.library2.CarePlanLibraryDiagnosesPayload
import app.careplan.library2.CarePlanLibraryDiagnosis
import app.careplan.library2.CarePlanLibraryGoal
import app.careplan.library2.CarePlanLibraryGoalsPayload
import app.careplan.library2.CarePlanLibraryInfo
import app.careplan.library2.CarePlanLibraryIntervention
import app.careplan.library2.CarePlanLibraryInterventionsPayload
import app.careplan.library2.CarePlanLibraryPayload
import app.http.RequestContext
import app.upload.UploadListener
import datasource.BaseRemoteDataSource
import datasource.OrderedParams
import httprequest.ArrayRequest
import java.util.TimeZone

class CarePlanLibraryClient(
    params: RequestContext,
    private val uploadHelper: UploadListener, tag: Any): BaseRemoteDataSource(params, tag),
    CarePlanItemStore {

    /**
     * The query string is baked into the path, for example careplanId 42 gives
     * "m/api/v1/clinical/careplan/42/applicable_libraries?include=counters", and no params object
     * is passed.
     */
    override fun fetchApplicableLibraries(careplanId: Int): ResultLiveData<PagedList<CarePlanLibraryInfo>> {
        val arrayType = Array<CarePlanLibraryInfo>::class.java
        val resultLiveData= ResultLiveData<PagedList<CarePlanLibraryInfo>>()
        val arrayRequest = ArrayRequest(arrayType, resultLiveData)
        val endpoint = String.format("m/api/v1/clinical/careplan/%d/applicable_libraries?include=counters",
            careplanId)
        // Query params are left at their default here
        getWithParams(endpoint, request = arrayRequest)

        return resultLiveData
    }

    override fun fetchLibraryInterventions(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryIntervention>> {
        val arrayType = Array<CarePlanLibraryIntervention>::class.java
        val resultLiveData= ResultLiveData<PagedList<CarePlanLibraryIntervention>>()
        val arrayRequest = ArrayRequest(arrayType, resultLiveData)
        val endpoint = String.format("m/api/v1/clinical/careplan/libraries/%d/interventions",
            libraryId)

        // A new ParamsWithCreatedAt per call means each request starts from an empty map with only
        // the created_at ordering applied; the goals and diagnoses fetches do the same.
        val args = ParamsWithCreatedAt()
        getWithParams(endpoint, args, arrayRequest)

        return resultLiveData
    }

    override fun fetchLibraryGoals(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryGoal>> {
        val arrayType = Array<CarePlanLibraryGoal>::class.java
        val resultLiveData= ResultLiveData<PagedList<CarePlanLibraryGoal>>()
        val arrayRequest = ArrayRequest(arrayType, resultLiveData)
        val endpoint = String.format(
            "m/api/v1/clinical/careplan/libraries/%d/goals",
            libraryId
        )
        val args = ParamsWithCreatedAt()
        getWithParams(endpoint, args, arrayRequest)

        return resultLiveData
    }

    override fun fetchLibraryDiagnoses(libraryId: Int): ResultLiveData<PagedList<CarePlanLibraryDiagnosis>> {
        val arrayType = Array<CarePlanLibraryDiagnosis>::class.java

        val resultLiveData= ResultLiveData<PagedList<CarePlanLibraryDiagnosis>>()
        val arrayRequest = ArrayRequest(arrayType, resultLiveData)
        val endpoint = String.format("m/api/v1/clinical/careplan/libraries/%d/diagnoses",
            libraryId)

        val args = ParamsWithCreatedAt()
        getWithParams(endpoint, args, arrayRequest)

        return resultLiveData
    }

    override fun addLibraryToCarePlan(libraryInfo: CarePlanLibraryInfo, targetCarePlanId: Int) {
        val libraryId = libraryInfo.id
        // Only the library's id is sent, together with the device time zone id read at the moment
        // of the call.
        val payload = CarePlanLibraryPayload(libraryId, TimeZone.getDefault().id).toJson()
        // %s turns the Int into its decimal digits, so 7 gives
        // "m/api/v1/clinical/careplan/7/add_from_library".
        val endpoint = String.format("m/api/v1/clinical/careplan/%s/add_from_library", targetCarePlanId)
        queueUpload(payload, endpoint)
    }

    override fun addInterventionsFromLibrary(targetCarePlanId: Int, interventionIds: MutableList<Int>, include: Boolean) {
        // The ids and the include flag are passed to the payload unchanged; an empty list is still
        // serialised and queued.
        val payload = CarePlanLibraryInterventionsPayload(interventionIds, include, TimeZone.getDefault().id).toJson()
        // The item kind fills the second slot, so care plan 7 gives
        // "m/api/v1/clinical/careplan/7/interventions/add_from_library".
        val endpoint = String.format(
            "m/api/v1/clinical/careplan/%d/%s/add_from_library",
            targetCarePlanId, "interventions")
        queueUpload(payload, endpoint)
    }

    override fun addGoalsFromLibrary(targetCarePlanId: Int, goalIds: MutableList<Int>, isSelected: Boolean) {
        val payload = CarePlanLibraryGoalsPayload(goalIds, isSelected, TimeZone.getDefault().id).toJson()
        val endpoint = String.format(
            "m/api/v1/clinical/careplan/%d/%s/add_from_library",
            targetCarePlanId, "goals")
        queueUpload(payload, endpoint)
    }

    override fun addDiagnosesFromLibrary(targetCarePlanId: Int, diagnosesIds: MutableList<Int>, include: Boolean) {
        val payload = CarePlanLibraryDiagnosesPayload(diagnosesIds, include, TimeZone.getDefault().id).toJson()
        val endpoint = String.format(
            "m/api/v1/clinical/careplan/%d/%s/add_from_library",
            targetCarePlanId, "diagnoses")
        queueUpload(payload, endpoint)
    }

    /**
     * Every add goes through here tagged "care_plan_library_item", so all four kinds share one
     * upload type and differ only by endpoint and payload.
     */
    private fun queueUpload(payload: String, endpoint: String) {
        val upload = ACUpload(payload, "care_plan_library_item", endpoint)
        this.uploadHelper.accept(upload)
    }


    /**
     * Each instance gets its own HashMap unless one is passed in, so orderings from one request
     * never carry into another.
     */
    class ParamsWithCreatedAt(
        override val params: HashMap<String, Any?> = HashMap()
    ) : OrderedParams {

        init {
            // Running this in init means every instance already carries the created_at ordering
            // before it is passed to getWithParams.
            orderBy("created_at")
        }
    }

    companion object
}
