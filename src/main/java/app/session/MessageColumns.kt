/*
 * Lists the message table's column names in one fixed order, for use in queries.
 */
package app.session

/** The columns of the chat cache's message table (sendbird_message_table). */
object MessageColumns {
    /**
     * Each call returns a new array, so a caller may change it without affecting other callers.
     */
    fun columns(): Array<String> = arrayOf(
        "channel_url",
        "channel_type",
        "message_id",
        "request_id",
        "created_at",
        "updated_at",
        "sending_status",
        "custom_type",
        "sender_user_id",
        "message_type",
        "notification_message_status",
        "parent_message_id",
        "is_reply_to_channel",
        "poll_id",
        "serialized_data",
        "auto_resend_registered"
    )
}
