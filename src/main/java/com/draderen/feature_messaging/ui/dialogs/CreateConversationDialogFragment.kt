package com.draderen.feature_messaging.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.draderen.careworkerapp.R
import com.draderen.feature_messaging.data.constants.ConversationType

/**
 * Lets the user pick the kind of conversation to start; the assistant (Layla) is offered only when
 * it is enabled. A pick closes the dialog, so that it does not show again on coming back.
 */
class CreateConversationDialogFragment(
    private val isLaylaEnabled: Boolean = false,
    private val onTypeSelected: (ConversationType) -> Unit = {},
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = KINDS.keys.filter { it != ConversationType.Layla || isLaylaEnabled }
        return AlertDialog.Builder(requireContext())
            .setItems(types.map { getString(KINDS.getValue(it)) }.toTypedArray()) { _, which -> dismiss(); onTypeSelected(types[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /** The kinds that the conversation list starts, with their words. */
    private companion object {
        val KINDS = mapOf(ConversationType.Direct to R.string.new_conversation_direct,
            ConversationType.Group to R.string.new_conversation_group, ConversationType.Layla to R.string.new_conversation_layla)
    }
}
