package com.draderen.feature_form2comment

import analytics.AnalyticsSink
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.Result
import app.data2.asLiveData
import app.image3.ImageLoadingModule
import app.user.config2.UserConfigRepository
import base.BaseViewModel
import callback.ResultCallback
import com.draderen.careworkerapp.analytics.events.AddendumEvent
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2User
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACForm2CommentsPermissions
import form2.Form2Comment
import form2.SubmissionRequestParams
import java.util.Date
import kotlin.properties.Delegates

open class CommentViewModel(
    private val userConfigurationRepository: UserConfigRepository,
    private val repository: ImageLoadingModule,
    private val analyticsHelper: AnalyticsSink,
) : BaseViewModel() {
    private var loading = MutableLiveData(false)
    var loadingLive: LiveData<Boolean> = loading
        private set
    private var createAllowed = MutableLiveData(false)
    var createAllowedLive: LiveData<Boolean> = createAllowed
        private set
    private val editingComment = MutableLiveData<Form2Comment?>()
    var editingCommentLive = editingComment.asLiveData()
        private set

    private val deletingComment = MutableLiveData<Form2Comment?>()
    var deletingCommentLive = deletingComment.asLiveData()
        private set

    private val changes = MediatorLiveData<CommentChange<*>>()
    val changesLive = changes.asLiveData()

    /**
     * Reading this before init throws IllegalStateException. loadComments and saveComment depend
     * on init having run first.
     */
    private var submissionId by Delegates.notNull<Int>()
    private var emptyMessage = MutableLiveData(false)
    var emptyMessageLive: LiveData<Boolean> = emptyMessage
        private set
    val comments = MediatorLiveData<Result<PagedList<Form2Comment>>>()
    private var commentsSource: LiveData<Result<PagedList<Form2Comment>>>? = null

    private var permissions: ACForm2CommentsPermissions? = null
    private var currentUserId: Int? = null
    private var currentUserName: String? = null
    private var formUserId: Int? = null

    private var formId: Int? = null
    private var formName: String? = null

    /**
     * Marks the comment as being deleted from the overall list to ensure that observers can handle the state.
     */
    fun requestDelete(comment: Form2Comment) {
        // postValue allows calls from any thread, and observers see the value on the next
        // main-loop pass.
        deletingComment.postValue(comment)

        val events = AddendumEvent.deleteComment(formId, formName)
        analyticsHelper.trackEvent(events.event, events.extra)
    }

    /**
     * Marks the comment as being edited from the overall list to ensure that observers can handle the state.
     */
    fun requestEdit(comment: Form2Comment) {
        editingComment.postValue(comment)

        val event = AddendumEvent.editComment(formId, formName)
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    /**
     * Notifies the pieces that are related to the permissions to refresh themselves.
     */
    fun updatePermissions() {
        // Before init has run, permissions are null and createAllowed keeps its last value.
        val permissions = permissions ?: return
        // Two nulls compare equal, so an unknown form owner matches a user who has not loaded yet.
        val isForm2Owner = formUserId == currentUserId
        // Can this user create new comments for this form?
        createAllowed.postValue(permissions.createAll() || (isForm2Owner && permissions.create()))
    }

    /**
     * Initializes the current screen with essential configurations.
     *
     * @param submissionId the id of the target form2 submission
     * @param userId the id of the user who owns the target form2 submission
     */
    fun init(
        submissionId: Int,
        formId: Int?,
        formName: String?,
        userId: Int?,
    ) {
        this.submissionId = submissionId
        this.formId = formId
        this.formName = formName
        this.formUserId = userId
        // Permissions are read once here and are not refreshed until init is called again.
        this.permissions = userConfigurationRepository.form2CommentPermission()
        // The callback may arrive after the screen is already in use. Until then, ownership checks
        // treat the user as unknown.
        userConfigurationRepository.loadUser(
            object : ResultCallback<ACUser> {
                override fun onResult(result: ValueHolder<ACUser>?) {
                    // Remembers the current user for permission checks and comment edits.
                    this@CommentViewModel.currentUserId = result?.value?.id
                    this@CommentViewModel.currentUserName = result?.value?.fullName
                }

                override fun error(e: Throwable) {
                    TODO("Not yet implemented")
                }
            },
        )
    }

    /**
     * Shows or hides the loading indicator.
     */
    fun setLoading(value: Boolean) {
        loading.postValue(value)
    }

    /**
     * Determines if the form2 comment described by the given form2 comment model is able to be deleted or not.
     *
     * @param comment the form2 comment model to be checked
     * @return the holder for the true value if the current user has the permission to delete the form2 comment;
     * otherwise false
     */
    fun canDelete(comment: Form2Comment) = checkPermission(comment, CommentChange.ChangeType.DELETE)

    /**
     * Determines if the form2 comment described by the given form2 comment model is able to be edited or not.
     *
     * @param comment the form2 comment model to be checked
     * @return the holder for the true value if the current user has the permission to edit the form2 comment;
     * otherwise false
     */
    fun canEdit(comment: Form2Comment) = checkPermission(comment, CommentChange.ChangeType.EDIT)

    /**
     * A private helper for the comment permission checks.
     */
    private fun checkPermission(
        comment: Form2Comment,
        type: CommentChange.ChangeType,
    ): MutableLiveData<Boolean> {
        // The value is set synchronously, so callers can read the answer at once. It stays false
        // when init has not loaded permissions.
        val holder = MutableLiveData(false)
        val permissions = permissions ?: return holder

        val isForm2Owner = formUserId == currentUserId
        // currentUserId stays null until fetchCurrentUser succeeds, so before then no comment
        // counts as the user's own.
        val isCommentOwner = currentUserId != null && comment.createUser.userId == currentUserId
        // ADD has no all-or-own variant here, so it always yields false.
        val hasAll =
            when (type) {
                CommentChange.ChangeType.EDIT -> permissions.editAll()
                CommentChange.ChangeType.DELETE -> permissions.deleteAll()
                else -> false
            }
        val has =
            when (type) {
                CommentChange.ChangeType.EDIT -> permissions.edit()
                CommentChange.ChangeType.DELETE -> permissions.delete()
                else -> false
            }
        // Owning the comment is always required, even with the edit-all or delete-all permission.
        // The plain permission also needs the current user to own the form.
        holder.value = isCommentOwner && (hasAll || (isForm2Owner && has))
        return holder
    }

    /**
     * Synchronizes the latest comments data from the cloud.
     */
    fun loadComments() {
        setLoading(true)
        showEmptyMessage(false)
        val data = repository.fetchComments(SubmissionRequestParams(submissionId))
        // Each call replaces the previous source. Its observer runs on the main thread, so the list is
        // set directly.
        commentsSource?.let { comments.removeSource(it) }
        commentsSource = data
        comments.addSource(data) { result ->
            // Updates the current comments list.
            comments.value = result
            // Hides the loading indicator.
            setLoading(false)
            // Renders the empty indicator based on whether resulting list is empty or not.
            showEmptyMessage(result.data?.isEmpty() ?: false)
            // Analytics
            val events = AddendumEvent.viewComments(result.data?.size)
            analyticsHelper.trackEvent(events.event, events.extra)
        }
    }

    /**
     * Shows or hides the comments empty indicator.
     *
     * @param value whether the empty view should be displayed or not
     */
    fun showEmptyMessage(value: Boolean) {
        emptyMessage.postValue(value)
    }

    /**
     * Formats the form2 title.
     */
    fun formatTitle(
        format: String,
        formName: String,
    ): String = String.format(format, formName)

    /**
     * Deletes such form2 comment described by the given comment model.
     *
     * @param comment the target form2 comment model to be removed
     */
    fun deleteComment(comment: Form2Comment) {
        val data = repository.deleteComment(comment)
        // The list is reloaded before the change is posted, so observers of changesLive see it
        // while the refresh is still loading.
        changes.addSource(data) { result ->
            loadComments()
            changes.postValue(
                CommentChange(
                    result,
                    CommentChange.ChangeType.DELETE,
                ),
            )
        }

        // Analytics
        val events = AddendumEvent.deleteCommentSubmit(formId, formName)
        analyticsHelper.trackEvent(events.event, events.extra)
    }

    /**
     * Persists the provided changes to the cloud if the given form2 comment is not null;
     * otherwise creates a new one from the given text.
     */
    fun saveComment(
        comment: Form2Comment?,
        newComment: String,
    ) {
        val finalText = newComment.trim()
        // Whitespace-only input is ignored, with no request and no analytics event.
        if (finalText.isEmpty()) return

        if (comment == null) {
            val data = repository.addComment(submissionId, finalText)
            changes.addSource(data) { result ->
                loadComments()
                changes.postValue(
                    CommentChange(
                        result,
                        CommentChange.ChangeType.ADD,
                    ),
                )
            }
            // The length counts the trimmed text, so " hi " reports 2.
            val events = AddendumEvent.addCommentSubmit(formId, formName, "new", finalText.length)
            analyticsHelper.trackEvent(events.event, events.extra)
        } else {
            // Creator fields are kept, and the editor becomes the current user with the current
            // time. This needs the current user to be fetched first, or the non-null assertions
            // throw.
            val updatedComment =
                Form2Comment(
                    comment.id,
                    comment.formSubmissionId,
                    finalText,
                    comment.createdAt,
                    comment.createUser,
                    Date(),
                    ACForm2User(currentUserId!!, currentUserName!!),
                )
            val data = repository.updateComment(updatedComment)
            changes.addSource(data) { result ->
                loadComments()
                changes.postValue(
                    CommentChange(
                        result,
                        CommentChange.ChangeType.EDIT,
                    ),
                )
            }
            val events = AddendumEvent.addCommentSubmit(formId, formName, "edited", finalText.length)
            analyticsHelper.trackEvent(events.event, events.extra)
        }
    }

    /**
     * Clears the comment being edited.
     */
    fun cancelEdit() {
        // Null tells observers that no comment is being edited.
        editingComment.postValue(null)

        val events = AddendumEvent.addComment(formId, formName)
        analyticsHelper.trackEvent(events.event, events.extra)
    }
}
