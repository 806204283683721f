/*
 * Shows a full-height bottom sheet where the user types a comment, configured by
 * CaptureDialogArguments carried in the fragment's argument bundle. newInstance serializes those
 * arguments, and onCreateDialog reads them back and sets a Compose content view. It also registers
 * a show listener that forces the sheet open. onStart then stretches the window and makes it
 * resize for the keyboard.
 */
package com.draderen.core_ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.setFragmentResult

import app.dialog.CaptureCommentDialogContent
import app.dialog.CaptureDialogArguments

import com.draderen.core.data.serializers.SerializableBundleSerializer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ui.theme.CareWorkerAppTheme

class CaptureCommentDialogFragment : BottomSheetDialogFragment() {

    companion object {

        fun newInstance(arguments: CaptureDialogArguments): CaptureCommentDialogFragment {
            val bundle = Bundle()
            SerializableBundleSerializer.putSerializable(arguments, bundle)
            return CaptureCommentDialogFragment().apply {
                this.arguments = bundle
            }
        }

        /**
         * When the Material sheet container is found, this opens it expanded. It sets the peek
         * height to the full screen height and turns off hiding and the collapsed state, so
         * dragging cannot shrink or close it. It also makes the container match its parent's
         * height.
         */
        private fun expandBottomSheet(
            dialog: Dialog,
            fragment: CaptureCommentDialogFragment,
            dialogInterface: DialogInterface
        ) {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    peekHeight = fragment.resources.displayMetrics.heightPixels
                    isHideable = false
                    skipCollapsed = true
                }
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Read once here because the content lambda below captures args for every recomposition.
        val args =
            SerializableBundleSerializer.getSerializable(arguments, CaptureDialogArguments::class.java)

        // Expansion runs each time the dialog is shown rather than at creation.
        dialog.setOnShowListener {
            expandBottomSheet(dialog, this, it)
        }
        dialog.setContentView(
            ComposeView(requireContext()).apply {
                setContent {
                    CareWorkerAppTheme {
                        // Pressing the action button sends the entered text as a fragment result
                        // under request key "CaptureCommentFragment" with bundle key
                        // "EXTRA_COMMENT", then dismisses. The result reaches only a listener
                        // registered with that request key.
                        CaptureCommentDialogContent(
                            message = args.message,
                            title = args.title,
                            placeHolderText = args.placeHolderText,
                            onActionText = args.onActionText,
                            maxChars = args.maxCharacters,
                            onActionClicked = {
                                val bundle = Bundle()
                                bundle.putString("EXTRA_COMMENT", it)
                                setFragmentResult(
                                    "CaptureCommentFragment",
                                    bundle
                                )
                                dismiss()
                            }
                        )
                    }
                }
            }
        )
        return dialog
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // Runs on every start, so the window returns to full screen after the fragment is
            // restarted.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // With resize mode, the window shrinks when the soft keyboard opens instead of being
            // covered by it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
