/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): a poll attached
 * to a message, and the events that change it (a vote, an update of the poll itself).
 */
package com.sendbird.android.poll

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PollOption(obj: JsonObject) {
    val id: Long = obj.get("id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
    var text: String = obj.get("text")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    var voteCount: Long = obj.get("vote_count")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
    var updatedAt: Long = obj.get("updated_at")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("text", text)
        addProperty("vote_count", voteCount)
        addProperty("updated_at", updatedAt)
    }
}

class Poll(obj: JsonObject) {
    val pollId: Long = obj.get("id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
    var title: String = obj.get("title")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    /**
     * The poll status here is a plain string that defaults to "open" when the JSON has none,
     * whereas the SDK's public Poll exposes its status as a PollStatus enum.
     */
    var status: String = obj.get("status")?.takeIf { it.isJsonPrimitive }?.asString ?: "open"
    var updatedAt: Long = obj.get("updated_at")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
    var options: List<PollOption> = obj.getAsJsonArray("options")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> PollOption(e.asJsonObject) } } ?: emptyList()

    /** Applies the vote counts of a vote event on this poll. */
    fun applyVote(event: PollVoteEvent) {
        if (event.pollId != pollId) return
        event.updatedVoteCounts.forEach { (optionId, count) ->
            options.firstOrNull { it.id == optionId }?.let { option ->
                if (option.updatedAt <= event.ts) {
                    option.voteCount = count
                    option.updatedAt = event.ts
                }
            }
        }
    }

    /** Applies an update of the poll when it is newer than the one held. */
    fun applyUpdate(event: PollUpdateEvent) {
        if (event.pollId != pollId || event.poll.updatedAt < updatedAt) return
        title = event.poll.title
        status = event.poll.status
        updatedAt = event.poll.updatedAt
        options = event.poll.options
    }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("id", pollId)
        addProperty("title", title)
        addProperty("status", status)
        addProperty("updated_at", updatedAt)
        add("options", JsonArray().also { a -> options.forEach { a.add(it.toJson()) } })
    }
}

class PollUpdateEvent(val poll: Poll, val messageId: Long) {
    val pollId: Long get() = poll.pollId

    override fun toString(): String = "PollUpdateEvent(pollId=$pollId, messageId=$messageId)"

    companion object {
        @JvmStatic
        fun fromJson(obj: JsonObject): PollUpdateEvent = PollUpdateEvent(
            Poll(obj),
            obj.get("message_id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        )
    }
}

class PollVoteEvent(
    val pollId: Long,
    val messageId: Long,
    val ts: Long,
    val updatedVoteCounts: Map<Long, Long>
) {
    override fun toString(): String = "PollVoteEvent(pollId=$pollId, messageId=$messageId, ts=$ts)"

    companion object {
        @JvmStatic
        fun fromJson(obj: JsonObject): PollVoteEvent = PollVoteEvent(
            obj.get("poll_id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L,
            obj.get("message_id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L,
            obj.get("ts")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L,
            obj.getAsJsonArray("updated_vote_counts")?.mapNotNull { e ->
                e.takeIf { it.isJsonObject }?.asJsonObject?.let { o ->
                    (o.get("option_id")?.asLong ?: 0L) to (o.get("vote_count")?.asLong ?: 0L)
                }
            }?.toMap() ?: emptyMap()
        )
    }
}
