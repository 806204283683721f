/*
 * Builds the multipart form body for uploading one file, with the file part streamed from disk in
 * chunks and progress reported after each chunk. build adds the plain fields first, then the
 * thumbnail sizes, then the file, which is wrapped in ProgressFileBody; OkHttp calls that wrapper
 * when the bytes are written.
 */
package app.json.convert

import com.sendbird.android.message.ThumbnailSize
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import upload.UploadProgressListener
import java.io.File

/**
 * The multipart body of a file upload: the form fields, the wanted thumbnail sizes as
 * "thumbnail1", "thumbnail2"... = "width,height", and the file under [partName]. The listener
 * hears how many bytes of the file have been written.
 */
fun build(
    file: File,
    fields: Map<String, String>,
    partName: String,
    thumbnailSizes: List<ThumbnailSize>?,
    requestId: String,
    progress: UploadProgressListener?,
): RequestBody {
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    fields.forEach { (key, value) -> builder.addFormDataPart(key, value) }
    // Thumbnail keys count from 1. A null list adds no thumbnail parts.
    thumbnailSizes?.forEachIndexed { index, size ->
        builder.addFormDataPart("thumbnail${index + 1}", "${size.maxWidth},${size.maxHeight}")
    }
    // When OkHttp cannot parse the MIME string, the media type is null, and the part is sent
    // without a Content-Type header.
    val fileBody = ProgressFileBody(file, CallbackDispatcher.mimeType(file).toMediaTypeOrNull(), requestId, progress)
    builder.addFormDataPart(partName, file.name, fileBody)
    return builder.build()
}

private class ProgressFileBody(
    private val file: File,
    private val mediaType: MediaType?,
    private val requestId: String,
    private val progress: UploadProgressListener?,
) : RequestBody() {
    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var sent = 0L
        file.source().use { source ->
            while (true) {
                // Each read moves at most SEGMENT_SIZE bytes and may move fewer. It returns -1
                // once the file is exhausted.
                val read = source.read(sink.buffer, SEGMENT_SIZE)
                if (read == -1L) break
                sent += read
                // Flushing before reporting makes the count follow bytes passed on from the
                // buffer, not bytes only read into it.
                sink.flush()
                // The listener gets the chunk size, the running total and the length taken once
                // before the loop. For example, a 20000-byte file read in full chunks reports
                // 8192, 16384, then 20000 of 20000.
                progress?.onProgress(requestId, read, sent, total)
            }
        }
    }

    private companion object {
        const val SEGMENT_SIZE = 8192L
    }
}
