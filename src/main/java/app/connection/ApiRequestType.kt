package app.connection

/**
 * Which HTTP client sends an API request: the default one, the one for long transfers (file
 * uploads), or the one for background synchronisation.
 */
enum class ApiRequestType(val value: String) {
    DEFAULT("default"),
    LONG("long"),
    BACK_SYNC("back_sync")
}
