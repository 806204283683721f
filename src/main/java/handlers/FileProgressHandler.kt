package handlers

/** A file message handler that also hears how far the file upload has got. */
interface FileProgressHandler : FileMessageHandler {
    fun onProgress(bytesSent: Int, totalBytesSent: Int, totalBytesToSend: Int)
}
