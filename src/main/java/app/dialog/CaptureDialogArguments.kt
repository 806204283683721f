/*
 * Holds the text and optional length limit for a capture dialog as a Serializable value.
 * Hand-written equality, hashing and string form cover all five fields, so two instances with the
 * same contents compare equal.
 */
package app.dialog

import java.io.Serializable

class CaptureDialogArguments(
    val title: String,
    val message: String,
    val placeHolderText: String,
    val maxCharacters: Int?,
    val onActionText: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptureDialogArguments) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (placeHolderText != other.placeHolderText) return false
        // Two null limits match each other, and a null limit never equals a number.
        if (maxCharacters != other.maxCharacters) return false
        if (onActionText != other.onActionText) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in equals order with the usual 31 multiplier, and a null maxCharacters
        // adds 0.
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + placeHolderText.hashCode()
        result = 31 * result + (maxCharacters?.hashCode() ?: 0)
        result = 31 * result + onActionText.hashCode()
        return result
    }

    override fun toString(): String {
        // Logs under the label CaptureDialogFragmentArguments, so search logs for that name.
        return "CaptureDialogFragmentArguments(title=$title, message=$message, placeHolderText=$placeHolderText, maxCharacters=$maxCharacters, onActionText=$onActionText)"
    }


}
