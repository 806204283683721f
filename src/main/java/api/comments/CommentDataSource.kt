package api.comments

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import form2.Form2Comment
import form2.SubmissionRequestParams

/**
 * Remote source of the comments on a form submission. Each call returns at once; the result or
 * the error arrives later through the returned ResultLiveData.
 */
interface CommentDataSource {
    fun listComments(filter: SubmissionRequestParams): ResultLiveData<PagedList<Form2Comment>>

    fun addComment(form2Id: Int, comment: String): ResultLiveData<ValueHolder<Form2Comment>>

    fun deleteComment(form2Comment: Form2Comment): ResultLiveData<Any>

    fun updateComment(form2Comment: Form2Comment): ResultLiveData<ValueHolder<Form2Comment>>
}
