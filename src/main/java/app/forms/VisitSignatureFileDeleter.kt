/*
 * Deletes the file whose path a VisitSignature holds, only while FIX_VISIT_SIGNATURE_ERROR is
 * enabled, and returns whether a file was removed. Any thrown exception is logged and returns
 * false.
 */
package app.forms

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import java.io.File
import logging2.LoggerProvider

/**
 * The default provider wraps the path in a File. Another provider can supply other File objects.
 */
class VisitSignatureFileDeleter(private val fileProvider: (String) -> File = { path -> File(path) }) {

    private val tag = "VisitSignatureFileDeleter"

    fun deleteSignatureFile(signature: VisitSignature?): Boolean {
        val path = signature?.signature
        return runCatching {
            // runCatching is inline, so these returns exit deleteSignatureFile itself and skip
            // onSuccess. A disabled flag, blank path or missing file returns false without a
            // success or failure log.
            if (!isEnabled(FeatureFlag2.FIX_VISIT_SIGNATURE_ERROR)) return false

            if (path == null || path.isBlank()) {
                LoggerProvider.getLogger().debug(tag, "Visit Signature is null or file path is blank.")
                return false
            }
            val file = fileProvider(path)
            if (!file.exists()) {
                LoggerProvider.getLogger().debug(tag, "File does not exist: $path")
                return false
            }
            // A delete that returns false reaches the verbose failure log.
            val isFileDeleted = file.delete()
            isFileDeleted
        }.onSuccess { isFileDeleted ->
            if (isFileDeleted) {
                LoggerProvider.getLogger().debug(tag, "File deleted successfully: $path")
            } else {
                LoggerProvider.getLogger().verbose(tag, "File deletion failed: $path")
            }
        }.onFailure { throwable ->
            LoggerProvider.getLogger().logException(
                tag,
                throwable,
                "Error: Exception occurred while deleting the file."
            )
        }.getOrDefault(false)
    }
}
