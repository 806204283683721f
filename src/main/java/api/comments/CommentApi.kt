/*
 * Remote data source for comments on form submissions. Each method creates an empty ResultLiveData
 * and wraps it in a request object. It passes that request to an inherited HTTP helper (get, post,
 * delete or put) and returns the same holder right away. Callers observe the holder for the
 * outcome instead of receiving a value. Listing goes to the collection path; delete and update go
 * to a per-id path built from the comment's id.
 */
package api.comments

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import app.http.RequestContext
import datasource.BaseRemoteDataSource
import form2.Form2Comment
import form2.SubmissionRequestParams
import httprequest.ArrayRequest
import httprequest.GenericRequest
import httprequest.VoidRequest

class CommentApi(params: RequestContext, tag: Any) :
    BaseRemoteDataSource(params, tag), CommentDataSource {
    /**
     * The filter is sent with the GET, and the request is built to read an array of Form2Comment
     * into the paged list holder.
     */
    override fun listComments(filter: SubmissionRequestParams): ResultLiveData<PagedList<Form2Comment>> {
        val resultLiveData = ResultLiveData<PagedList<Form2Comment>>()
        getWithParams(
            COMMENT_URL,
            filter,
            ArrayRequest(Array<Form2Comment>::class.java, resultLiveData)
        )
        return resultLiveData
    }

    /**
     * The submission id is sent as a string under form_submission_id, next to the raw comment
     * text.
     */
    override fun addComment(
        form2Id: Int,
        comment: String
    ): ResultLiveData<ValueHolder<Form2Comment>> {
        val resultLiveData = ResultLiveData<ValueHolder<Form2Comment>>()
        post(
            COMMENT_URL, mapOf(
                "form_submission_id" to form2Id.toString(),
                "comment" to comment
            ),GenericRequest(Form2Comment::class.java,resultLiveData)

        )
        return resultLiveData
    }

    override fun deleteComment(form2Comment: Form2Comment): ResultLiveData<Any> {
        val resultLiveData = ResultLiveData<Any>()
        // %d is replaced by the comment id, e.g. id 17 gives .../submissions/comments/17.
        val deleteUrl = String.format(DELETE_COMMENT_URL, form2Comment.id)
        delete(deleteUrl, request = VoidRequest(resultLiveData))
        return resultLiveData
    }

    override fun updateComment(form2Comment: Form2Comment): ResultLiveData<ValueHolder<Form2Comment>> {
        val resultLiveData = ResultLiveData<ValueHolder<Form2Comment>>()
        // Update targets the same per-id path as delete and sends only the comment text; no other
        // field of form2Comment is included in the body.
        put(
            String.format(DELETE_COMMENT_URL, form2Comment.id),
            mapOf("comment" to form2Comment.comment),
            GenericRequest(Form2Comment::class.java,resultLiveData)
            )
        return resultLiveData
    }

    companion object {
        private const val COMMENT_URL = "m/api/v1/tasks/forms20/submissions/comments"
        private const val DELETE_COMMENT_URL = "m/api/v1/tasks/forms20/submissions/comments/%d"
    }
}
