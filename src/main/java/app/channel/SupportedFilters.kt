package app.channel

/** The super channel filters that the unread channel count request takes. */
internal object SupportedFilters {
    val supported: Set<SuperChannelFilter> = setOf(
        SuperChannelFilter.ALL,
        SuperChannelFilter.SUPER_CHANNEL_ONLY,
        SuperChannelFilter.NONSUPER_CHANNEL_ONLY,
    )
}
