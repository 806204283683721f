/*
 * Runs block on a group channel or on a feed's inner group channel; other types yield null.
 */
package app.channel

inline fun <T> BaseChannel.runWithChannel(block: (GroupChannel) -> T): T? {
    return when(channelType) {
        ChannelType2.GROUP -> block(this as GroupChannel)
        ChannelType2.FEED -> block((this as FeedChannel).groupChannel)
        else -> null
    }
}
