package form2

import datasource.OrderedParams

class SubmissionRequestParams(private val submissionId: Int) : OrderedParams {
    override val params = HashMap<String, Any?>()

    init {
        // The only parameter. params hands out this same map.
        this.params["submission_id"] = submissionId
    }

    companion object
}
