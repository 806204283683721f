package logging

/** The area a chat log line belongs to; each area writes under its own tag. */
enum class LogCategory(private val value: String) {
    DEFAULT("Chat"),
    API("Chat-API"),
    AUTO_RESENDER("Chat-AutoResender"),
    CHANNEL_SYNC("Chat-ChannelSync"),
    CONNECTION("Chat-Connection"),
    DB("Chat-DB"),
    MESSAGE_SYNC("Chat-MessageSync");

    fun tag(): String = value
}
