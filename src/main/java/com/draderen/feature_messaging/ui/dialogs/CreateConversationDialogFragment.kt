package com.draderen.feature_messaging.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.draderen.careworkerapp.R
import com.draderen.feature_messaging.data.constants.ConversationType

/**
 * Lets the user pick the kind of conversation to start; the assistant (Layla) is offered only when
 * it is enabled.
 */
class CreateConversationDialogFragment(
    private val isLaylaEnabled: Boolean = false,
    private val onTypeSelected: (ConversationType) -> Unit = {},
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = ConversationType.values().filter { it != ConversationType.Layla || isLaylaEnabled }
        return AlertDialog.Builder(requireContext())
            .setItems(types.map { it.name }.toTypedArray()) { _, which -> onTypeSelected(types[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
