package com.draderen.core_ui.dialog

import android.text.Spanned

/**
 * Model used to create a GenericDialog
 * @property type Type of Dialog
 * @property message Content message
 * @property positiveText Positive button label
 * @property negativeText Negative button label
 */
data class DialogModel(
    val type: GenericDialogFragment.DialogType,
    val message: Spanned,
    val title: String,
    val positiveText: String?,
    val negativeText: String?
)
