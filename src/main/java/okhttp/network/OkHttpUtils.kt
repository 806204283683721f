/*
 * Converts between the app's network request and response types and okhttp ones. Outgoing requests
 * get url, method, fully buffered body and multi-valued headers copied into a Request.Builder,
 * built through the instrumentation wrapper. Incoming responses keep the code, timestamps,
 * headers, a body wrapped around the okhttp source and the raw response.
 */
package okhttp.network

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import network.HttpRequest
import network.HttpResponse
import network.NetworkRequest
import network.NetworkRequestBody
import network.ResponseBodyFactory
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.ByteString

/**
 * Creates an [HttpResponse] from the okhttp [Response].
 *
 */
private fun buildNetworkResponse(response: Response): HttpResponse {
    val code = response.code
    val sentRequestMillis = response.sentRequestAtMillis
    val receivedResponseMillis = response.receivedResponseAtMillis
    val httpHeaders = response.headers.toHeaderMap()
    // The body stays null when the okhttp response has none; otherwise the factory wraps the live
    // source without reading it.
    val body = response.body?.source()?.let { source ->
        ResponseBodyFactory.create(source)
    }
    return HttpResponse(
        code,
        sentRequestMillis,
        receivedResponseMillis,
        httpHeaders,
        body,
        response
    )
}

suspend fun NetworkRequest.toOkHttpRequest(): Request {
    val requestBuilder = Request.Builder()

    requestBuilder.url(url)

    val method = method
    // The whole body is read into memory first; a null body gives a null RequestBody.
    val requestBody = body?.readByteStringFrom()?.toRequestBody()
    // okhttp's method() throws IllegalArgumentException for a body on GET or HEAD and for a
    // missing body on methods such as POST.
    requestBuilder.method(method, requestBody)
    requestBuilder.headers(headers.toHeaders())

    return OkHttp3Instrumentation.build(requestBuilder)
}

suspend fun NetworkRequestBody.readByteStringFrom(): ByteString {
    val buffer = Buffer()
    // writeTo may suspend, and all of its output ends up in this buffer.
    this.writeTo(buffer)
    return buffer.readByteString()
}

private fun HttpRequest.toHeaders(): Headers {
    val headersBuilder = Headers.Builder()
    // Each value of a name is added separately, so a header with two values yields two header
    // lines.
    this.headers.forEach {
        val name = it.key
        it.value.forEach { value ->
            headersBuilder.add(name, value)
        }
    }
    return headersBuilder.build()
}

private fun Headers.toHeaderMap(): HttpRequest {
    val headers = HttpRequest.RequestBuilder()
    val iterator = this.iterator()

    while (iterator.hasNext()) {
        // Repeated header names appear once per value and are each added again.
        val (name, value) = iterator.next()
        headers.addHeader(name, value)
    }
    return headers.build()
}

fun Response.toNetworkResponse(): HttpResponse = buildNetworkResponse(this)
