/*
 * Builds a plain confirmation dialog with a delete title and yes/no buttons, and holds the
 * caller's callback in the fragment.
 */
package com.draderen.feature_messaging.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.draderen.careworkerapp.R

/**
 * Asks before a delete; onConfirm runs only when the user agrees.
 */
class DeleteActionDialogFragment(private val onConfirm: () -> Unit = {}) : DialogFragment() {

    // No has a null listener, so it only closes the dialog and onConfirm is not called.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.no, null)
            .create()
}
