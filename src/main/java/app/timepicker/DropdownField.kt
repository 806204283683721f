/*
 * Shows a read-only text field that opens a menu of options, wrapped in BaseField, which supplies
 * the title, helper text and error text. DropdownField holds the focus flag and passes a setter
 * into DropdownContent, which reports the text field's focus changes back through that setter.
 * DropdownContent keeps the menu's open state and toggles it on press releases from the field and
 * on trailing icon clicks. Choosing an item sends its key to onOptionSelected and closes the menu.
 * The shown text is looked up from selectedKey on every composition, so the caller must pass the
 * new key back in for the field to show the choice.
 */
package app.timepicker

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.res.ids.DrawableResIds
import styles.dropdownColors
import app.ui.textfield.roundedShape
import app.ui.textfield.textStyleDefault
import ui.theme.AppColors

@Composable
private fun DropdownContent(
    options: Map<String, String>, // item key -> item value
    label: String?,
    selectedKey: String? = null,
    onOptionSelected: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    isError: Boolean,
    enabled: Boolean
) {
    // A null or unknown key gives an empty string, which also tells dropdownColors that nothing is
    // selected: with options {"a" to "Apple"}, key "a" shows "Apple" and key "b" shows "".
    var selectedLabel = options[selectedKey] ?: ""
    // Holds the field's laid-out size in pixels so the menu can match its width; it stays zero
    // until the first layout pass.
    var textFieldSize by remember { mutableStateOf(Size.Zero) }
    // Shared by the press collector, the trailing icon, the dismiss handler and the item clicks,
    // so any of them can open or close the menu.
    val expanded = remember { mutableStateOf(false) }
    // Create an interaction source to track press interactions.
    val interaction = remember { MutableInteractionSource() }

    // Collect the interactions emitted from the source in a LaunchedEffect.
    LaunchedEffect(interaction) {
        // The collect call suspends for as long as the effect runs, and the effect's key is
        // remembered, so one collector serves every recomposition. Each release flips the state: a
        // first tap opens the menu and a second tap closes it.
        interaction.interactions.collect { interactionItem ->
            if (interactionItem is PressInteraction.Release) {
                // Toggle the expanded state whenever a press is released.
                expanded.value = !expanded.value
            }
        }
    }
    // The menu is declared inside the same Box as the field so that it anchors to the field.
    Box(modifier = Modifier) {
        val text = selectedLabel
        val textStyle = textStyleDefault

        // this is what is displayed initially
        // clicking on this shows the menu box
        TextField(
            value = text,
            onValueChange = onValueChange@ { replacement ->
            },
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    textFieldSize = coordinates.size.toSize()
                }
                .onFocusChanged { focusState ->
                    onFocusChanged(focusState.isFocused)
                },
            enabled = enabled,
            readOnly = true,
            textStyle = textStyle,
            placeholder = if (label != null) {
                {
                    // Appears only when a label is given and the field's text is empty.
                    Text(
                        text = label,
                        modifier = Modifier.testTag("placeholderTextDropdownField"),
                        color = AppColors.Text(),
                        style = textStyleDefault
                    )
                }
            } else null,
            trailingIcon = {
                TrailingIcon(expanded.value) { expanded.value = !expanded.value }
            },
            isError = isError,
            singleLine = true,
            interactionSource = interaction,
            shape = roundedShape,
            colors = TextFieldDefaults.dropdownColors(enabled, selectedLabel.isNotEmpty())
        )

        // The stored pixel width is converted with the current density: 720 px at density 2.0
        // gives a 360 dp menu.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.width(with(LocalDensity.current) { textFieldSize.width.toDp() })
        ) {
            // Items follow the map's iteration order; each shows the value and reports the key.
            options.forEach { entry ->
                DropdownMenuItem(
                    onClick = {
                        selectedLabel = entry.value
                        onOptionSelected(entry.key)
                        expanded.value = false
                    }
                ) {
                    Text(text = entry.value)
                }
            }
        }
    }
}

@Composable
fun DropdownField(
    modifier: Modifier = Modifier,
    options: Map<String, String> = emptyMap(), // item key -> item value
    onOptionSelected: (String) -> Unit,
    selectedKey: String? = null,
    label: String? = null,
    titleLabel: String,
    color: Color = AppColors.Primary(),
    placeholder: String? = null,
    supportingText: String? = null,
    errorText: String? = null,
    readOnly: Boolean = false,
    isError: Boolean = false,
    enabled: Boolean = true
) {
    // Set only by the focus callback passed to DropdownContent, and read by BaseField as focused.
    // The isError flag drives both error and showError.
    val isFocused = remember { mutableStateOf(false) }
    BaseField(
        modifier,
        {
            DropdownContent(
                options,
                label,
                selectedKey,
                onOptionSelected,
                { isFocused.value = it },
                isError,
                enabled
            )
        },
        titleLabel,
        color,
        placeholder,
        helperText = supportingText,
        errorText = errorText,
        focused = isFocused.value,
        error = isError,
        showError = isError,
        enabled = enabled
    )
}

@Composable
fun TrailingIcon(expanded: Boolean, onClick: () -> Unit = {}) {
    // At 180 degrees the arrow points up while the menu is open; 360 is a full turn, which draws
    // the same as no rotation.
    val angle: Float =
        if (expanded) 180f else 360f
    IconButton(
        onClick = onClick,
        // Excluded from the accessibility tree.
        modifier = Modifier.clearAndSetSemantics { }
    ) {
        // The content description is not exposed, because the parent button clears the semantics
        // of everything inside it.
        Icon(
            painter = painterResource(DrawableResIds.ArrowDropDown),
            contentDescription = "Trailing icon for exposed dropdown menu",
            modifier = Modifier
                .size(24.dp)
                .rotate(angle),
            tint = AppColors.Icon()
        )
    }
}
