package handlers

/** A file message handler that hears the upload progress of each request, by request id. */
interface FileProgressListener : FileMessageHandler {
    fun onProgress(requestId: String, bytesSent: Int, totalBytesSent: Int, totalBytesToSend: Int)
}
