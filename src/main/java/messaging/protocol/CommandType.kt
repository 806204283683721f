package messaging.protocol

/**
 * The four-letter tag that starts every command packet of the chat socket. The tag is the enum
 * name; the commands that the receiver acknowledges are marked as such.
 */
enum class CommandType(private val ackRequired: Boolean) {
    LOGI(false),
    MESG(true),
    FILE(true),
    ADMM(true),
    BRDM(true),
    MEDI(true),
    AEDI(true),
    FEDI(true),
    MRCT(true),
    READ(true),
    DLVR(true),
    SYEV(true),
    DELM(true),
    MTHD(true),
    PEDI(true),
    VOTE(true),
    MCNT(false),
    USEV(false),
    EROR(false),
    ENTR(false),
    EXIT(false),
    MACK(false),
    TPST(false),
    TPEN(false),
    PING(false),
    PONG(false),
    EXPR(false),
    UNRD(false);

    fun isAckRequired(): Boolean = ackRequired
}
