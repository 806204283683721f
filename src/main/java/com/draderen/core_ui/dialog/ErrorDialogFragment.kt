/*
 * Shows a full-screen Compose error dialog with a title, optional message, positive button and
 * optional link. The texts travel in the argument bundle, so they survive re-creation. The click
 * listeners live only in constructor fields and are lost when the dialog is re-created. Tapping
 * the link and dismissing both call the negative listener, if there is one, and then close the
 * dialog.
 */
package com.draderen.core_ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView

import app.res.ids.DrawableResIds

import com.draderen.core_ui.components.base.ErrorDialogFullScreenWithText

import ui.theme.CareWorkerAppTheme

class ErrorDialogFragment(
    private val positiveListener: DialogInterface.OnClickListener,
    private val negativeListener: DialogInterface.OnClickListener?

) : AppCompatDialogFragment() {

    // The fragment manager makes a showing dialog again with this constructor after rotation or
    // a restore. Its listeners are not kept, so the positive button then only closes it.
    constructor() : this({ dialog, _ -> dialog.dismiss() }, null)

    companion object {

        // The message and negative text are stored only when non-null. Their keys are then absent,
        // and they read back as null in onCreateDialog.
        fun newInstance(
            title: String,
            message: String?,
            positiveText: String,
            negativeText: String? = null,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener? = null

        ): ErrorDialogFragment {

            val bundle = Bundle()
            bundle.putString("extra_title", title)
            bundle.putString("extra_positive_text", positiveText)
            if (message != null) {
                bundle.putString("extra_message", message)
            }

            if (negativeText != null) {
                bundle.putString("extra_negative_text", negativeText)
            }

            val dialog = ErrorDialogFragment(positiveListener, negativeListener)
            dialog.arguments = bundle

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Each value is null when its key was never stored or the fragment has no arguments.
        val messageText = arguments?.getString("extra_message")
        val titleText = arguments?.getString("extra_title")
        val positiveText = arguments?.getString("extra_positive_text")
        val negativeText = arguments?.getString("extra_negative_text")

        dialog.setContentView(
            ComposeView(requireContext()).apply {
                setContent {
                    CareWorkerAppTheme {
                        // The negative text is shown as the link. onPositive never calls
                        // dismiss(), so the dialog stays open unless positiveListener closes it
                        // itself, as the no-argument constructor's default listener does.
                        ErrorDialogFullScreenWithText(
                            title = titleText,
                            message = messageText,
                            positive = positiveText,
                            link = negativeText,
                            iconRes = DrawableResIds.errorIcon,
                            onPositive = { positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE) },
                            onLinkClick = {
                                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                                dismiss()
                            },
                            onDismiss = {
                                negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                                dismiss()
                            }
                        )
                    }
                }
            }
        )
        return dialog
    }
}
