/*
 * Maps a `PromptStep` to the resource ids for its prompt labels. Only `NOT_TODAY` and `REPEAT`
 * have labels, and every other step yields null, so callers must handle a null result.
 */
package app.session

import app.res.ids.DrawableResIds
import app.res.ids.Strings

/**
 * The primary label comes from `DrawableResIds`, while the other labels come from `Strings`.
 */
fun PromptStep.getPrimaryLabelRes() = when (this) {
    PromptStep.NOT_TODAY -> DrawableResIds.notTodayPrimary
    PromptStep.REPEAT -> DrawableResIds.repeatPrimary
    else -> null
}

fun PromptStep.getSecondaryLabelRes() = when (this) {
    PromptStep.NOT_TODAY -> Strings.notTodaySecondary
    PromptStep.REPEAT -> Strings.repeatSecondary
    else -> null
}

fun PromptStep.getTertiaryLabelRes() = when (this) {
    PromptStep.NOT_TODAY -> Strings.notTodayTertiary
    PromptStep.REPEAT -> Strings.repeatTertiary
    else -> null
}

/**
 * Both steps share one confirm string, and `getDismissLabelRes` does the same for dismiss.
 */
fun PromptStep.getConfirmLabelRes() = when (this) {
    PromptStep.NOT_TODAY -> Strings.promptConfirm
    PromptStep.REPEAT -> Strings.promptConfirm
    else -> null
}

fun PromptStep.getDismissLabelRes() = when (this) {
    PromptStep.NOT_TODAY -> Strings.promptDismiss
    PromptStep.REPEAT -> Strings.promptDismiss
    else -> null
}
