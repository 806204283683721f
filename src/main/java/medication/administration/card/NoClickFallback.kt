package medication.administration.card

// No-op click handler for a status card that has no onClick
internal val NoClickFallback: () -> Unit = {}
