package command

/**
 * The requests that a push notification's chat payload can be answered with, each named by the
 * key under which the payload carries what the request needs.
 */
enum class RequestType(val payloadKey: String) {
    DELIVERY_RECEIPT("recipient"),
}
