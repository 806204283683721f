package app.messagequery

import app.channel.MessageFilterType
import app.json.convert.CollectionUtils
import app.payloadfilter.ChangeLogsToken
import logging.Logger

open class BaseMessageListParams() {
    /**
     * The number of messages to retrieve before the `timestamp`.
     */
    var previousResultSize = 0

    /**
     * The number of messages to retrieve after the `timestamp`.
     */
    var nextResultSize = 0

    /**
     * The type of messages to retrieve.
     */
    var messageType = MessageFilterType.ALL

    /**
     * The custom type of messages to retrieve.
     * [BaseMessageListParams.customTypes] takes precedence when both are set.
     */
    var customType: String? = null

    /**
     * The list of sender user IDs the messages to retrieve must match.
     */
    var senderUserIds: List<String>? = null
        set(value) {
            if (value == null) {
                field = null
                return
            }

            // A null value clears the filter; otherwise a copy is stored, so later changes to the
            // caller's list do not affect this instance.
            field = value.toList()
        }

    /**
     * The list of custom types of messages to retrieve.
     */
    var customTypes: Collection<String>? = null
        get() = field?.toList()
        set(value) {
            // The getter returns toList(), a new list on each read, so callers cannot change the
            // stored collection through it.
            field = CollectionUtils.copyOf(value)
        }

    /**
     * Whether or not the current message is included in the result set
     */
    var inclusive = false

    /**
     * Whether or not to return the messages in reverse order.
     */
    var reverse = false

    /**
     * The values for the filter keys that to be applied to messages to retrieve
     */
    var messagePayloadFilter: ChangeLogsToken = ChangeLogsToken()

    private fun internalInitializeProperties(
        previousResultSize: Int,
        nextResultSize: Int,
        messageType: MessageFilterType?,
        customTypes: Collection<String>?,
        senderUserIds: List<String>?,
        isInclusive: Boolean,
        reverse: Boolean,
        messagePayloadFilter: ChangeLogsToken
    ) {
        this.previousResultSize = previousResultSize
        this.nextResultSize = nextResultSize
        // A null messageType falls back to ALL, the same as the property default.
        this.messageType = messageType ?: MessageFilterType.ALL
        this.customTypes = CollectionUtils.copyOf(customTypes)
        this.senderUserIds = CollectionUtils.copyOf(senderUserIds)
        this.inclusive = isInclusive
        this.reverse = reverse
        this.messagePayloadFilter = messagePayloadFilter.copy()
    }

    /**
     * Resolution order: a non-null customTypes wins, with a warning if customType is also set;
     * customType alone becomes a one-element list; if neither is set the result is an empty list,
     * never null.
     */
    fun getRefinedCustomTypes(): Collection<String> {
        if (customTypes == null && customType != null) {
            return listOf(customType!!)
        } else if (customType != null) {
            Logger.warn("customType value $customType will be overwritten by customTypes value.")
        }
        return if (customTypes != null) customTypes!! else emptyList()
    }

    /**
     * Constructor
     *
     * @param previousResultSize  The number of messages to retrieve before the `timestamp`.
     * @param nextResultSize      The number of messages to retrieve after the `timestamp`.
     * @param messageType         The type of messages to retrieve.
     * @param customTypes         The list of custom types of messages to retrieve.
     * @param senderUserIds       The list of sender user IDs the messages to retrieve must match.
     * @param inclusive           Whether or not the current message is included in the result set.
     * @param reverse             Whether or not the messages are returned in reverse order.
     * @param messagePayloadFilter The values for the filter keys that to be applied to messages to retrieve.
     */
    constructor(
        previousResultSize: Int,
        nextResultSize: Int,
        messageType: MessageFilterType?,
        customTypes: Collection<String>?,
        senderUserIds: List<String>?,
        inclusive: Boolean,
        reverse: Boolean,
        messagePayloadFilter: ChangeLogsToken
    ) : this() {
        // This constructor has no customType argument, so customType stays null and only
        // customTypes feeds the filter.
        internalInitializeProperties(
            previousResultSize,
            nextResultSize,
            messageType,
            customTypes,
            senderUserIds,
            inclusive,
            reverse,
            messagePayloadFilter
        )
    }

    override fun toString(): String {
        // This calls getRefinedCustomTypes(), so printing an instance logs the overwrite warning
        // whenever both customType and customTypes are set.
        return "BaseMessageListParams(previousResultSize=$previousResultSize, nextResultSize=$nextResultSize, messageType=$messageType, customType=$customType, customTypes=$customTypes, senderUserIds=$senderUserIds, inclusive=$inclusive, reverse=$reverse, messagePayloadFilter=$messagePayloadFilter, refinedCustomTypes=${getRefinedCustomTypes()})"
    }
}
