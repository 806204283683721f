/*
 * Draws a 56dp-high, full-width outlined button that acts as the frame of a picker field, with the
 * caller's content aligned to the start. Focus is tracked through the caller's interaction source
 * and drives the border width. createBorderStroke chooses the border color by priority: disabled,
 * then error, then focused, then active, then default. A click first requests focus through the
 * supplied FocusRequester and then calls onClick.
 */
package app.timepicker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.AppColors
import app.ui.textfield.roundedShape

@Composable
fun OutlinedBorder(
    enabled: Boolean,
    isError: Boolean,
    active: Boolean,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    // Collects focus from the same interaction source that focusable reports into, and recomposes
    // whenever focus changes.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .focusRequester(focusRequester)
        .focusable(enabled, interactionSource)
    // A disabled field is filled with the unfocused border color instead of white.
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = if (enabled) {
            Color.White
        } else {
            AppColors.unfocusedBorder()
        },
        contentColor = AppColors.focusedBorder(),
        disabledContentColor = AppColors.unfocusedBorder(),
    )
    // Move focus to the field before forwarding the click.
    val handleClick = remember(focusRequester, onClick) {
        {
            focusRequester.requestFocus()
            onClick()
        }
    }
    OutlinedButton(
        onClick = handleClick,
        modifier = modifier,
        enabled = enabled,
        shape = roundedShape,
        colors = colors,
        border = createBorderStroke(enabled, isFocused, isError, active),
        content = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart,
                propagateMinConstraints = false
            ) { content() }
        })
}

private fun createBorderStroke(
    enabled: Boolean,
    isFocused: Boolean,
    isError: Boolean,
    active: Boolean
): BorderStroke {
    // Only focus changes the width: 2dp when focused, 1dp otherwise. An error state alone keeps
    // 1dp.
    val strokeWidth =
        if (isFocused) 2.dp else 1.dp
    // The first matching branch wins. A disabled field with an error gets the disabled color. A
    // focused field with an error gets the error color at 2dp width.
    val color = when {
        !enabled -> AppColors.disabledBorder()
        isError -> AppColors.error()
        isFocused -> AppColors.focusedBorder()
        // The active color appears only when the field is enabled, has no error and is not
        // focused.
        active -> AppColors.hoveredBorder()
        else -> AppColors.defaultBorder()
    }
    return BorderStroke(strokeWidth, color)
}
