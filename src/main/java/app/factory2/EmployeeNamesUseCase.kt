/*
 * Wraps the callback-based bulk name lookup in a suspend call that returns a map from employee id
 * to display name, using "-" for a missing name. A successful callback resumes the coroutine with
 * the map, and the error callback resumes it with the exception.
 */
package app.factory2

import android.util.SparseArray
import app.employee.api.CaseloadService
import app.employee.api.EmployeeNameSource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class EmployeeNamesUseCase(private val adapter: EmployeeNameSource) {

    private suspend fun fetchNames(employeeIds: Collection<Int>): Map<Int, String> {

        return suspendCancellableCoroutine { continuation ->
            adapter.getEmployeeNames(employeeIds, object : CaseloadService.EmployeeNameCallback {


                override fun onNamesLoaded(result: SparseArray<String>?) {

                    val duplicationRemovedResults = mutableMapOf<Int, String>()

                    // When there is no result or an empty one, every requested id maps to "-", and
                    // duplicate ids in the input collapse into one map key.
                    if (result == null || result.size() == 0) {
                        employeeIds.forEach {
                            duplicationRemovedResults[it] = "-"
                        }
                        continuation.resume(duplicationRemovedResults, null)
                    } else {

                        // Otherwise the map is built only from the returned keys, so requested ids
                        // absent from the result are left out, and a null or empty value becomes
                        // "-".
                        for (index in 0 until result.size()) {

                            val key = result.keyAt(index)
                            val value = result.valueAt(index)
                            if (value == null || value.isEmpty()) {
                                duplicationRemovedResults[key] = "-"
                            } else {
                                duplicationRemovedResults[key] = value
                            }
                        }
                        continuation.resume(duplicationRemovedResults, null)

                    }
                }

                override fun error(e: Throwable?) {
                    continuation.resumeWithException(e ?: UnknownError())
                }
            })
        }
    }

    suspend fun getEmployeeNames(employeeIds: Collection<Int>): Map<Int, String> {
        return fetchNames(employeeIds)
    }
}
