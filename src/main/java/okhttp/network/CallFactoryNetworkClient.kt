/*
 * Runs a NetworkRequest through any okhttp Call.Factory. The request is converted to an okhttp
 * Request and enqueued, and the coroutine suspends until the response arrives. That response is
 * converted to an HttpResponse and passed to the caller's block.
 */
package okhttp.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import network.HttpResponse
import network.NetworkClient
import network.NetworkRequest
import okhttp3.Call
import okhttp3.OkHttpClient
import kotlin.jvm.JvmInline

@Instrumented
@JvmInline
value class CallFactoryNetworkClient(
    private val callFactory: Call.Factory
) : NetworkClient {
    override suspend fun <T> executeRequest(
        request: NetworkRequest,
        block: suspend (HttpResponse) -> T
    ): T {
        val okHttpRequest = request.toOkHttpRequest()
        // Only OkHttpClient calls are created through the instrumentation wrapper; other factories
        // create calls directly.
        val call = if (callFactory !is OkHttpClient) {
            callFactory.newCall(okHttpRequest)
        } else {
            OkHttp3Instrumentation.newCall(callFactory, okHttpRequest)
        };
        // The response is closed once the block returns, so the block must read the body before
        // then.
        call.awaitResponse().use {
            return block(it.toNetworkResponse())
        }
    }

    public override fun toString(): kotlin.String = "CallFactoryNetworkClient(callFactory=$callFactory)"
}
