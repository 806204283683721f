package form2

import datasource.OrderedParams

class SubmissionRequestParams(private val submissionId: Int) : OrderedParams {
    private val params = HashMap<String, Any>()

    init {
        // The only parameter. getParams hands out this same map.
        this.params["submission_id"] = submissionId
    }

    override fun getParams(): HashMap<String, Any> = params

    companion object
}
