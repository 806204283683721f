package channel.cache

import app.channel.BaseChannel

/** Hears what the channel cache changes in its channels. */
interface CaptureTarget {
    fun onChannelChanged(channel: BaseChannel)

    /** The message chunks of these channels were reset, so their synced ranges are gone. */
    fun onMessageChunksReset(channels: List<BaseChannel>)
}
