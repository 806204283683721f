package com.draderen.feature_messaging.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.draderen.careworkerapp.R

/**
 * Asks for the name of a new group conversation. onName gets the entered name; onBack runs when
 * the user cancels, to go back to the previous step.
 */
class EnterGroupConversationNameDialog(
    private val onName: (String) -> Unit = EnterGroupConversationNameDialogNameCallback,
    private val onBack: () -> Unit = EnterGroupConversationNameDialogEmptyAction,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val nameInput = EditText(requireContext()).apply { setHint(R.string.name) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.name)
            .setView(nameInput)
            .setPositiveButton(R.string.next) { _, _ -> onName(nameInput.text.toString()) }
            .setNegativeButton(R.string.cancel) { _, _ -> onBack() }
            .create()
    }
}
