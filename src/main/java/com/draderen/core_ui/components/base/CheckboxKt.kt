/*
 * Wraps the Material checkbox in fixed colours, black when checked with a white mark; the caller
 * holds the state and must update checked from onCheckedChange.
 */
package com.draderen.core_ui.components.base

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import ui.theme.Black

@Composable
fun CheckBox(modifier: Modifier = Modifier, checked: Boolean, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        modifier = modifier.scale(1.4f),
        colors = CheckboxDefaults.colors(checkedColor = Black, checkmarkColor = Color.White)
    )
}
