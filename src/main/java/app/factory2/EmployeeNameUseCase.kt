/*
 * Bridges the callback-based single employee name lookup into a suspend call that waits at most
 * five seconds.
 */
package app.factory2

import app.employee.api.EmployeeNameSource
import callback.NameCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class EmployeeNameUseCase(private val adapter: EmployeeNameSource) {

    private suspend fun fetchName(employeeId: Int): String {
        // If the callback has not fired within 5,000 ms, withTimeout cancels the wait and throws
        // TimeoutCancellationException to the caller.
        return withTimeout(5_000) {

            return@withTimeout suspendCancellableCoroutine { continuation ->

                adapter.getEmployeeName(employeeId, object : NameCallback {
                    override fun onNameLoaded(name: String?) {

                        // A null, empty or whitespace-only name resolves to "-" instead.
                        if (name.isNullOrBlank()) {
                            continuation.resume("-", null)
                        } else {
                            continuation.resume(name, null)
                        }
                    }
                })
            }
        }
    }

    suspend fun getEmployeeName(employeeId: Int): String {
        return fetchName(employeeId)
    }

    companion object
}
