package com.draderen.core_ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.dialog.Dialogs
import viewmodel.ActivityViewModel

/**
 * Generic DialogFragment implementation.
 */
class GenericDialogFragment : DialogFragment() {

    enum class DialogType {
        /**
         * Plain message dialog
         */
        MESSAGE,

        /**
         * Generic alerts
         */
        ALERT,

        /**
         * Generic error
         */
        ERROR
    }

    /**
     * Reference to the shared viewModel
     */
    private lateinit var viewModel: ActivityViewModel


    /**
     * Creates the generic dialog
     * @param message Content message
     * @param positiveText Positive button label
     * @param negativeText Negative button label
     */
    private fun getAlertDialog(message: Spanned?, positiveText: String?, negativeText: String?): AlertDialog {
        return Dialogs.createMessageDialog(
            requireActivity(),
            viewModel.dialogModel.value?.title,
            message,
            positiveText,
            { dialog, which -> onConfirmClicked(dialog, which) },
            negativeText,
            { dialog, which -> onCancelClicked(dialog, which) }
        )
    }

    /**
     * Confirm button click event
     * @param dialog Generic Dialog object
     * @param which Clicked button
     */
    private fun onConfirmClicked(dialog: DialogInterface, which: Int) {
        viewModel.onPositiveClicked()
    }

    /**
     * Cancel button click event
     * @param dialog Generic Dialog object
     * @param which Clicked button
     */
    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        viewModel.onNegativeClicked()
    }


    /**
     * Creates a message Dialog
     * @param text Positive button label
     */
    private fun createMessageDialog(text: String?): AlertDialog {
        return Dialogs.createDismissableDialog(
            requireActivity(),
            text,
            viewModel.dialogModel.value?.title,
            viewModel.dialogModel.value?.message
        )
    }


    /**
     * Method override responsible for creating the Dialog
     * @param savedInstanceState Saved Bundle state
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Activity-scoped with a fixed key, so this fragment reads the same instance as any caller
        // using that key, and a recreated dialog is rebuilt from this model rather than from
        // arguments.
        viewModel = ViewModelProvider(requireActivity()).get("ActivityViewModel", ActivityViewModel::class.java)

        // With no model set, the type is null and the plain base dialog is returned, without
        // title, message or buttons.
        return when (viewModel.dialogModel.value?.type) {
            DialogType.ALERT -> getAlertDialog(
                viewModel.dialogModel.value?.message,
                viewModel.dialogModel.value?.positiveText,
                viewModel.dialogModel.value?.negativeText
            )
            DialogType.MESSAGE -> createMessageDialog(viewModel.dialogModel.value?.positiveText)
            // Error dialogs reuse the alert builder but always pass a null negative label.
            DialogType.ERROR -> getAlertDialog(viewModel.dialogModel.value?.message,
                viewModel.dialogModel.value?.positiveText, null)

            else -> super.onCreateDialog(savedInstanceState)
        }
    }

    companion object {
        /**
         * No data goes into the fragment itself; the view model's dialogModel must hold a value
         * before onCreateDialog runs, or the plain fallback dialog is shown.
         */
        fun show(fragmentManager: FragmentManager, tag: String) {
            GenericDialogFragment().show(fragmentManager, tag)
        }
    }

}
