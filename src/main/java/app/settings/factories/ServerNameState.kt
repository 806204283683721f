/*
 * Either a loaded server name with a welcome-screen flag, or a navigation restart.
 */
package app.settings.factories

sealed interface ServerNameState {
    data class Loaded(val serverName: String, val isWelcomeScreen: Boolean) : ServerNameState
    data object RestartNavigation : ServerNameState
}
