package api.comments

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import form2.Form2Comment
import form2.SubmissionRequestParams

/**
 * The comments of form submissions, as the comment screen lists and changes them. Each call
 * returns at once; the result or the error arrives later through the returned ResultLiveData.
 */
interface CommentsSource {
    fun fetchComments(filter: SubmissionRequestParams): ResultLiveData<PagedList<Form2Comment>>

    fun addComment(form2Id: Int, comment: String): ResultLiveData<ValueHolder<Form2Comment>>

    fun deleteComment(form2Comment: Form2Comment): ResultLiveData<Any>

    fun updateComment(form2Comment: Form2Comment): ResultLiveData<ValueHolder<Form2Comment>>
}
