/*
 * Builds addendum analytics events by writing form and comment details into the chosen constant's
 * extra map, then returns that constant for the caller to track.
 */
package com.draderen.careworkerapp.analytics.events

/**
 * Analytics events of the form submission comments (addenda). Like the nested events of
 * PageViewEvent, each constant holds a shared map that its factory fills before it is tracked.
 */
enum class AddendumEvent(val event: String) {
    VIEW_COMMENTS("app_addendum_view_comments"),
    ADD_COMMENT("app_addendum_add_comment"),
    ADD_COMMENT_SUBMIT("app_addendum_add_comment_submit"),
    EDIT_COMMENT("app_addendum_edit_comment"),
    DELETE_COMMENT("app_addendum_delete_comment"),
    DELETE_COMMENT_SUBMIT("app_addendum_delete_comment_submit"),
    ;

    /**
     * There is one map per constant, kept between calls: a key stays until the next call for the
     * same event writes it again.
     */
    val extra = mutableMapOf<String, String>()

    companion object {
        private const val EXTRA_FORM_ID = "form_id"
        private const val EXTRA_FORM_NAME = "form_name"
        private const val EXTRA_COMMENT_COUNT = "comment_count"
        private const val EXTRA_COMMENT_TYPE = "comment_type"
        private const val EXTRA_COMMENT_LENGTH = "comment_length"

        private fun withForm(event: AddendumEvent, formId: Int?, formName: String?): AddendumEvent {
            // Nullable values go through toString, so a missing form id is stored as the text
            // "null" instead of being left out.
            event.extra[EXTRA_FORM_ID] = formId.toString()
            event.extra[EXTRA_FORM_NAME] = formName.toString()
            return event
        }

        fun viewComments(count: Int?): AddendumEvent {
            // A null count is likewise stored as "null".
            VIEW_COMMENTS.extra[EXTRA_COMMENT_COUNT] = count.toString()
            return VIEW_COMMENTS
        }

        fun addComment(formId: Int?, formName: String?) = withForm(ADD_COMMENT, formId, formName)

        fun addCommentSubmit(formId: Int?, formName: String?, type: String, length: Int): AddendumEvent {
            // The form keys are written first, then the comment type and length, e.g. a length of
            // 42 is stored as "42".
            withForm(ADD_COMMENT_SUBMIT, formId, formName)
            ADD_COMMENT_SUBMIT.extra[EXTRA_COMMENT_TYPE] = type
            ADD_COMMENT_SUBMIT.extra[EXTRA_COMMENT_LENGTH] = length.toString()
            return ADD_COMMENT_SUBMIT
        }

        fun editComment(formId: Int?, formName: String?) = withForm(EDIT_COMMENT, formId, formName)

        fun deleteComment(formId: Int?, formName: String?) = withForm(DELETE_COMMENT, formId, formName)

        fun deleteCommentSubmit(formId: Int?, formName: String?) = withForm(DELETE_COMMENT_SUBMIT, formId, formName)
    }
}
