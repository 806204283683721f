package attachments

import app.attachment.AttachmentApiClient
import app.chat.errors.AttachmentUtils
import app.data.model.ValueHolder
import callback.ResultCallback
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.feature_messaging.data.model.AttachmentResponse
import attachmentdata.AttachmentRepository
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads attachment files from a repository.
 *
 * The loader requests metadata for a given attachment and then downloads the
 * corresponding binary content into a destination [File] using [AttachmentApiClient].
 */
class AttachmentFileLoader(
    private val attachmentRepository: AttachmentRepository,
    private val fileAdapter: AttachmentApiClient
) {

    /**
     * Whether handling of secure messaging attachments is enabled via feature flag.
     *
     * When true, the URL returned for an attachment is used as is;
     * otherwise it is resolved first.
     */
    val isSecureMessaging: Boolean = isEnabled(FeatureFlag2.HANDLE_SECURE_MESSAGING_ATTACHMENTS)

    /**
     * Fetches attachment metadata and downloads the file content.
     *
     * @param attachmentId Server identifier of the attachment
     * @param destination Local file destination
     * @return The local file with content
     */
    private suspend fun fetchFile(attachmentId: String, destination: File): File =
        suspendCancellableCoroutine { cont ->
            attachmentRepository.fetchAttachment(
                attachmentId = attachmentId,
                callback = AttachmentDownloadCallback(
                    continuation = cont,
                    loader = this,
                    file = destination
                )
            )
        }

    /**
     * Public API to download the file for a given attachment.
     *
     * @param attachmentId Server identifier of the attachment
     * @param destination Local file destination on the device
     * @return Resolved [File]
     */
    suspend fun downloadFile(attachmentId: String, destination: File): File = fetchFile(attachmentId, destination)


    /**
     * Result callback for retrieving attachment metadata from the repository,
     * followed by delegating to the file adapter to download the content.
     *
     * @property continuation Coroutine continuation to resume on success/failure
     * @property loader The parent loader instance
     * @property file Destination file for the download
     */
    private class AttachmentDownloadCallback(
        private val continuation: CancellableContinuation<File>,
        private val loader: AttachmentFileLoader,
        private val file: File
    ): ResultCallback<AttachmentResponse> {
        // Runs after the metadata lookup succeeds; the coroutine in fetchFile stays suspended
        // until FileDownloadCallback resumes or cancels it.
        override fun onResult(holder: ValueHolder<AttachmentResponse>) {
            val rawUrl = holder.value.url

            // The flag was read once when this loader was built, so changing it later does not
            // affect this instance.
            val downloadUrl = if (loader.isSecureMessaging) {
                rawUrl
            } else {
                AttachmentUtils.resolveUrl(rawUrl)
            }

            // The continuation is passed on here; only FileDownloadCallback finishes it after this
            // point.
            loader.fileAdapter.downloadAttachmentFile(downloadUrl,file, FileDownloadCallback(continuation))
        }

        override fun error(e: Throwable?) {
            // A null error still cancels the continuation, so the caller never stays suspended.
            continuation.cancel(e)
        }


        /**
         * Callback used when downloading the file content to [File].
         *
         */
        private class FileDownloadCallback(
            private val continuation: CancellableContinuation<File>
        ) : ResultCallback<File> {
            override fun onResult(holder: ValueHolder<File>?) {
                val file = holder?.value
                // A missing holder or a null value cancels with FileNotFoundException, so the
                // caller never receives a null File.
                if (file != null) {
                    // The second argument is a null onCancellation handler, so nothing is cleaned
                    // up if cancellation happens at the same time.
                    continuation.resume(file, null)
                } else {
                    continuation.cancel(FileNotFoundException())
                }
            }

            override fun error(e: Throwable?) {
                continuation.cancel(e)
            }
        }
    }
}
