/*
 * Outcome of a server name operation: loading, success, or failure with cause.
 */
package app.settings.factories

sealed interface ServerNameResult {
    data class Failure(val errorMessageResId: Int?, val exception: Exception) : ServerNameResult
    object Success : ServerNameResult
    object Loading : ServerNameResult
}
