package com.draderen.feature_messaging.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.draderen.careworkerapp.R

/**
 * Offers to resend a failed message: onResult(true) to resend it, onResult(false) to drop it.
 */
class RetryMessageDialogFragment(private val onResult: (Boolean) -> Unit = {}) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.retry)
            .setPositiveButton(R.string.retry) { _, _ -> onResult(true) }
            .setNegativeButton(R.string.delete) { _, _ -> onResult(false) }
            .create()
}
