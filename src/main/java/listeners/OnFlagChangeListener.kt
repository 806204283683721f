package listeners

/**
 * Told when a session error dialog's flag changes (isSyncUnresolved: the work session's sync is
 * still open).
 */
fun interface OnFlagChangeListener {
    fun onChange(isSyncUnresolved: Boolean)
}
