/*
 * Models what a full-screen subform entry image view shows: nothing chosen, a label without an
 * image, or an image with an optional label. Every case exposes label, so callers can read it
 * without matching on the subtype.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

sealed interface SubformEntryImageFullScreenState {
    val label: String?

    data object NotSelected : SubformEntryImageFullScreenState {
        override val label: String? = null
    }

    data class SelectedEmpty(
        override val label: String?,
    ) : SubformEntryImageFullScreenState

    data class Selected(
        val image: String,
        override val label: String?,
    ) : SubformEntryImageFullScreenState

    companion object {
        fun create(
            initialImage: String?,
            initialLabel: String?,
        ): SubformEntryImageFullScreenState {
            // A non-null image gives Selected, with or without a label. A label without an image
            // gives SelectedEmpty.
            return when {
                // Only when both are null, so create(null, "Wound") falls through to
                // SelectedEmpty.
                initialImage == null && initialLabel == null -> NotSelected
                initialImage != null -> Selected(
                    image = initialImage,
                    label = initialLabel,
                )
                else -> SelectedEmpty(label = initialLabel)
            }
        }
    }
}
