package app.json.convert

import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import java.io.File
import java.util.UUID

object CallbackDispatcher {

    /** True on a plain JVM (tests, tools), false on the Android runtime. */
    fun isJvmRuntime(): Boolean = System.getProperty("java.vm.name") != "Dalvik"

    private val mainHandler: Handler? by lazy { Looper.getMainLooper()?.let { Handler(it) } }

    /**
     * Runs [block] with [handler] on the main thread; a null handler runs nothing. Without a main
     * looper (a plain JVM) the block runs on the calling thread.
     */
    fun <T> dispatch(handler: T?, block: (T) -> Unit) {
        if (handler == null) return
        val main = mainHandler
        if (main == null || Looper.myLooper() == main.looper) {
            block(handler)
        } else {
            main.post { block(handler) }
        }
    }

    /** The chat service's API host for an application id. */
    fun buildApiHost(appId: String): String =
        (null as String?).defaultEndpoint(appId).replaceFirst("wss://ws-", "https://api-")

    /** A new unique id for a request that waits for its acknowledgement. */
    fun generateRequestId(): String = UUID.randomUUID().toString()

    fun jsonMediaType(): MediaType = "application/json; charset=utf-8".toMediaType()

    /** The MIME type for the file's extension, or "application/octet-stream". */
    fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"

    fun fileSize(file: File): Int = file.length().coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}
