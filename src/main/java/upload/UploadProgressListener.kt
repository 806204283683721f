package upload

/** Hears how far the upload of a file message's file has got, by request id. */
fun interface UploadProgressListener {
    fun onProgress(requestId: String, bytesSent: Long, totalBytesSent: Long, totalBytesToSend: Long)
}
