package poll

/**
 * Keeps the polls of the client's session; set on the client context once it is connected.
 */
class PollManager
