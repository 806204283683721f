package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import callback.CompletionCallback
import callback.ResultCallback
import careplan2.CarePlan2Service
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ItemCompletion
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.httpclient.exception.HttpSerializeException
import app.http.HttpRequestAdapter
import app.http.RequestContext
import httprequest.GenericRequest
import httprequest.VoidRequest

/**
 * The filter set through setFilter is applied to every active care plan fetch until it is
 * replaced.
 */
class ACCarePlan2HttpAdapter(
        params: RequestContext,
        serializerTypeToken: Any?
): HttpRequestAdapter(params, serializerTypeToken), CarePlan2Service {

    /**
     * An [ACHttpCarePlan2FilterSerializer] instance for serializing a filter object into a map
     */
    private val filterSerializer by lazy { ACHttpCarePlan2FilterSerializer() }

    /**
     * A [CarePlan2ItemSerializer] instance for serializing care plan items into request bodies.
     */
    private val requestFactory by lazy { CarePlan2ItemSerializer() }

    /**
     * Built on first use, so adapters that never save a completion never create it.
     */
    private val completionSerializer by lazy { ACCarePlan2ItemCompletionSerializer() }

    /**
     * A [ACCarePlan2Filter] instance used to indicate information to filter the fetched
     * [ACCarePlan2] against
     */
    private var currentFilter: ACCarePlan2Filter? = null

    /**
     * Read-only view; the filter changes only through setFilter.
     */
    val filter: ACCarePlan2Filter?
        get() = currentFilter

    override fun createGoal(
            carePlanId: Int,
            goal: CreateCarePlan2Goal,
            id: Int?,
            callback: ResultCallback<ACCarePlan2Goal>?
    ) {
        val request = GenericRequest<ACCarePlan2Goal>(
                ACCarePlan2Goal::class.java, callback
        )

        // Serialized before the path is chosen, so if this throws, no request is made and the
        // exception reaches the caller, not the callback.
        val requestBody = requestFactory.serialize(goal)

        // if no id is provided, then create the goal
        val path = id?.let { id ->
            // when an id is provided, update the goal
            String.format("m/api/v1/clinical/careplan/%s/%d", PATH_GOALS, id)
        } ?: run {
            // Without an id, the path is scoped to the plan, e.g. carePlanId 12 gives
            // "m/api/v1/clinical/careplan/12/goals". With id 7 it is
            // "m/api/v1/clinical/careplan/goals/7", and carePlanId is not used.
            String.format("m/api/v1/clinical/careplan/%d/%s", carePlanId, PATH_GOALS)
        }

        // update the goal when an id is provided
        id?.also{
            // The method is chosen on id alone, the same test used for the path above.
            putRequest(path, requestBody, request)
        }

        // create a new goal when no id is provided
        ?: run {
            deleteRequest(path, requestBody, request)
        }
    }

    override fun createDiagnosis(
            carePlanId: Int,
            diagnosis: CreateCarePlan2Diagnosis,
            id: Int?,
            callback: ResultCallback<ACCarePlan2Diagnosis>?
    ) {
        val request = GenericRequest<ACCarePlan2Diagnosis>(
                ACCarePlan2Diagnosis::class.java, callback
        )

        val requestBody = requestFactory.serialize(diagnosis)

        // if no id is provided, then create the diagnosis
        val path = id?.let { id ->
            // when an id is provided, update the diagnosis
            String.format("m/api/v1/clinical/careplan/%s/%d", PATH_DIAGNOSES, id)
        } ?: run {
            // For example, carePlanId 12 gives "m/api/v1/clinical/careplan/12/diagnoses", while id
            // 3 gives "m/api/v1/clinical/careplan/diagnoses/3".
            String.format("m/api/v1/clinical/careplan/%d/%s", carePlanId, PATH_DIAGNOSES)
        }

        // update the diagnosis when an id is provided
        id?.also{
            putRequest(path, requestBody, request)
        }

        // create a new diagnosis when no id is provided
        ?: run {
            deleteRequest(path, requestBody, request)
        }
    }

    /**
     * The declaration is for Java callers. The serialize call below is not wrapped, so its
     * exceptions are thrown here rather than passed to the callback.
     */
    @Throws(HttpSerializeException::class)
    override fun createIntervention(
            carePlanId: Int,
            intervention: CreateCarePlan2Intervention,
            id: Int?,
            callback: ResultCallback<ACCarePlan2Intervention>?
    ) {
        val request = GenericRequest<ACCarePlan2Intervention>(
                ACCarePlan2Intervention::class.java, callback
        )

        val requestBody = requestFactory.serialize(intervention)

        // if no id is provided, then create the intervention
        val path = id?.let { id ->
            // when an id is provided, update the intervention
            String.format("m/api/v1/clinical/careplan/%s/%d", PATH_INTERVENTIONS, id)
        } ?: run {
            // For example, carePlanId 12 gives "m/api/v1/clinical/careplan/12/interventions".
            String.format("m/api/v1/clinical/careplan/%d/%s", carePlanId, PATH_INTERVENTIONS)
        }

        // update the intervention when an id is provided
        id?.also{
            putRequest(path, requestBody, request)
        }

        // create a new intervention when no id is provided
        ?: run {
            deleteRequest(path, requestBody, request)
        }
    }

    override fun setFilter(filter: ACCarePlan2Filter?) {
        currentFilter = filter
    }

    override fun loadById(id: Int?, callback: ResultCallback<ACCarePlan2>?) {
        // A null id throws here instead of reaching the callback.
        fetchCurrentlyActive((id as Number).toInt(), callback)
    }

    fun fetchCurrentlyActive(id: Int, callback: ResultCallback<ACCarePlan2>?) {
        // create the relative path to the end point that provides the currently, active care plan
        val path = String.format(CAREPLAN_ROUTE_FORMAT, id)

        // setup the current filter being applied to the request
        val params: Map<String, Any?>? = filterSerializer.toMap(filter)
        // For id 42 the path is "m/api/v1/clinical/client/42/careplans/currently-active". With no
        // filter set, params is null.
        getObjectRequest(ACCarePlan2::class.java, path, params, callback)
    }

    override fun saveItem(item: IACCarePlan2Item, callback: CompletionCallback?) {
        val path = buildStatusPath(item.id, item.itemType, STATUS_ARCHIVED) ?:
        return callback?.error(
                NullPointerException("Path not found for care plan item $item")
        ) ?: Unit

        // Archiving sends a PUT with no body, e.g. goal 5 goes to
        // "m/api/v1/clinical/careplan/goals/5/status/archived".
        putRequest(path, null, VoidRequest(callback))
    }

    override fun saveCompletion(
            item: ACCarePlan2ItemCompletion,
            callback: CompletionCallback?
    ) {
        // The path for marking a care plan item completed
        val path = buildStatusPath(item.id, item.type, STATUS_COMPLETED) ?:
            return callback?.error(
                NullPointerException("Path not found for care plan item $item")
            ) ?: Unit

        // Serialization failures go to the callback instead of being thrown. Anything putRequest
        // throws synchronously is routed there too.
        try {
            val serializedItem =  completionSerializer.toJson(item)
            putRequest(path, serializedItem, VoidRequest(callback))
        } catch (exception: Exception) {
            callback?.error(exception)
        }
    }

    /**
     * Attempts to map the given string [type] to a valid endpoint path segment
     * @param type - the item string type to determine the route for
     * @return A [String] instance of the route if one is found or null if no matches are found
     */
    private fun toPathSegment(type: String): String? {
        // Matching is exact and case-sensitive; any other type yields null.
        return when (type) {
            TYPE_DIAGNOSIS -> PATH_DIAGNOSES
            TYPE_GOAL -> PATH_GOALS
            TYPE_INTERVENTION -> PATH_INTERVENTIONS
            else -> null
        }
    }

    /**
     * Generates the path for marking the status of care plan item  by its [id]. The type
     * of item is indicated by the [type] parameter. Lastly, the given [status] determines
     * the aspect of the item that is being marked.
     * @param id - the identifier of the care plan item
     * @param type - the string identifier indicating the type of item
     * @param status - indicates the action being taken
     * @return A [String] path that can be used for making a new request
     */
    private fun buildStatusPath(
            id: Int,
            type: String,
            status: String
    ) : String? {
        // For example, id 5, type "goal" and status "completed" give
        // "m/api/v1/clinical/careplan/goals/5/status/completed".
        return "$CAREPLAN_ITEM_BASE_ROUTE/${toPathSegment(type)}/$id/status/$status"
    }

    companion object {
        /**
         * The TYPE values are item type strings matched by toPathSegment; the PATH values are the
         * route segments they map to.
         */
        private const val TYPE_GOAL: String              = "goal"
        private const val TYPE_INTERVENTION: String      = "intervention"
        private const val TYPE_DIAGNOSIS: String         = "diagnosis"

        private const val PATH_GOALS: String             = "goals"
        private const val PATH_INTERVENTIONS: String     = "interventions"
        private const val PATH_DIAGNOSES: String         = "diagnoses"

        private const val STATUS_ARCHIVED: String        = "archived"
        private const val STATUS_COMPLETED: String       = "completed"

        private const val CAREPLAN_ROUTE_FORMAT: String           = "m/api/v1/clinical/client/%d/careplans/currently-active"
        private const val CAREPLAN_ITEM_BASE_ROUTE: String        = "m/api/v1/clinical/careplan"
    }
}
