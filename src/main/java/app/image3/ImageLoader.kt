/*
 * Implements the comment operations by passing each call straight to the CommentDataSource, with
 * no caching or transformation. Every method returns the source's ResultLiveData unchanged, so
 * loading and error states come entirely from the source.
 */
package app.image3

import api.comments.CommentDataSource
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import form2.Form2Comment
import form2.SubmissionRequestParams

/**
 * Comment repository that lists and changes comments through the remote comment source.
 */
class ImageLoader(private val dataSource: CommentDataSource) : ImageLoadingModule {

    override fun fetchComments(filter: SubmissionRequestParams): ResultLiveData<PagedList<Form2Comment>> =
        dataSource.listComments(filter)

    override fun addComment(form2Id: Int, comment: String): ResultLiveData<ValueHolder<Form2Comment>> =
        dataSource.addComment(form2Id, comment)

    override fun deleteComment(form2Comment: Form2Comment): ResultLiveData<Any> =
        dataSource.deleteComment(form2Comment)

    override fun updateComment(form2Comment: Form2Comment): ResultLiveData<ValueHolder<Form2Comment>> =
        dataSource.updateComment(form2Comment)
}
