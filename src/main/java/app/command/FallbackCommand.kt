package app.command

/**
 * What a command does instead when the socket can't deliver it: a blocking call of the HTTP API
 * that yields the command the socket would have answered with.
 */
fun interface FallbackCommand {
    fun execute(): ReceiveSBCommand
}
