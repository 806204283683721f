/*
 * Records a success for each of two keys in turn. It checks that the shared TaskCompletionSource's
 * task stays incomplete after the first and succeeds after the second.
 */
package app.playservices

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The aggregated availability task completes once every key has reported its result. */
class ConnectionResultAggregatorTest {
    @Test
    fun theTaskCompletesWhenTheLastKeyReports() {
        // The two keys differ only in their last argument, and both pass null for the api and the
        // options.
        val first = ApiKey.create<Api.ApiOptions.NoOptions>(null, null, "first")
        val second = ApiKey.create<Api.ApiOptions.NoOptions>(null, null, "second")
        val source = TaskCompletionSource<Any>()
        val aggregator = ConnectionResultAggregator(listOf(first, second), source)
        aggregator.recordResult(first, ConnectionResult.RESULT_SUCCESS, "ok")
        assertFalse(source.task.isComplete)
        aggregator.recordResult(second, ConnectionResult.RESULT_SUCCESS, "ok")
        assertTrue(source.task.isSuccessful)
    }
}
