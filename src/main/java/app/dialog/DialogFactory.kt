/*
 * Builds platform AlertDialogs from optional parts: title, message or custom view, and up to three
 * buttons. Any part given as null is simply not added. Button colors are set separately, through a
 * show listener, after the dialog is built.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

object DialogFactory {

    /**
     * A blank or null title or message is skipped. A button appears only when its listener is
     * non-null, so button text passed without a listener is ignored.
     */
    fun buildAlertDialog(
        context: Context,
        title: String? = null,
        message: CharSequence? = null,
        actionPositive: String? = null,
        actionPositiveListener: DialogInterface.OnClickListener? = null,
        actionNegative: String? = null,
        actionNegativeListener: DialogInterface.OnClickListener? = null,
        callbackNeutralText: String? = null,
        callbackNeutral: DialogInterface.OnClickListener? = null,
        cancelOnTouchOutside: Boolean = true
    ): AlertDialog {
        return AlertDialog.Builder(context).apply {
            title?.let {
                if (!it.isBlank()) {
                    setTitle(it)
                }
            }
            message?.let {
                if (!it.isBlank()) {
                    setMessage(it)
                }
            }
            actionPositiveListener?.let {
                // Falls back to the platform OK and Cancel strings when no text is given.
                val positiveText = actionPositive ?: context.getString(android.R.string.ok)
                setPositiveButton(positiveText, it)
            }
            actionNegativeListener?.let {
                val negativeText = actionNegative ?: context.getString(android.R.string.cancel)
                setNegativeButton(negativeText, it)
            }
            callbackNeutral?.let {
                // The neutral button also defaults to the platform Cancel string.
                val neutralText = callbackNeutralText ?: context.getString(android.R.string.cancel)
                setNeutralButton(neutralText, it)
            }
            // Passed to setCancelable, so it also controls cancelling with the back key, not only
            // touches outside the dialog.
            setCancelable(cancelOnTouchOutside)
        }.create()
    }

    /**
     * Unlike buildAlertDialog, a blank title is still set here. The view is added only when
     * non-null.
     */
    fun buildViewDialog(
        context: Context,
        title: String?,
        actionPositive: String? = null,
        actionPositiveListener: DialogInterface.OnClickListener? = null,
        actionNegative: String? = null,
        actionNegativeListener: DialogInterface.OnClickListener? = null,
        view: View?,
        cancelOnTouchOutside: Boolean = true
    ): AlertDialog {
        return AlertDialog.Builder(context).apply {
            title?.let {
                setTitle(it)
            }
            actionPositiveListener?.let {
                val positiveText = actionPositive ?: context.getString(android.R.string.ok)
                setPositiveButton(positiveText, it)
            }
            actionNegativeListener?.let {
                val negativeText = actionNegative ?: context.getString(android.R.string.cancel)
                setNegativeButton(negativeText, it)
            }
            view?.let {
                setView(it)
            }
            setCancelable(cancelOnTouchOutside)
        }.create()
    }


    fun setButtonColors(dialog: AlertDialog, colors: List<Pair<Int, Int>>) {
        // Applies the colors when the dialog is shown, once its buttons exist. Calling this
        // replaces any show listener set earlier.
        dialog.setOnShowListener {
            applyButtonColors(colors, dialog, it)
        }
    }

    private fun applyButtonColors(
        buttonColorPair: List<Pair<Int, Int>>,
        alertDialog: AlertDialog,
        it: DialogInterface
    ) {
        // The first value of each pair is a getButton constant such as
        // DialogInterface.BUTTON_POSITIVE, and the second is the text color.
        buttonColorPair.forEach { (variant, color) ->
            alertDialog.getButton(variant)
                .setTextColor(color)
        }
    }
}
